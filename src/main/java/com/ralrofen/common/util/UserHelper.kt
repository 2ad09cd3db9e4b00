package com.ralrofen.common.util

import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.data.entity.UserEntity

object UserHelper {

    /**
     * The pages a user's photos show as: the public photos, then the private ones the viewer may
     * see, or, when the private album is not shared, one request page standing for all of them.
     */
    fun getShowPhotos(user: UserEntity): ArrayList<PhotoEntity> {
        val photos = ArrayList<PhotoEntity>(user.photos)
        if (user.privateAlbum.isNotEmpty()) {
            photos.addAll(user.privateAlbum)
        } else if (user.privateAlbumCnt > 0) {
            photos.add(
                PhotoEntity(
                    userId = user.userId,
                    url = user.avatar ?: "",
                    isPrivate = true,
                    blur = true,
                    privateCount = user.privateAlbumCnt,
                    requestPrivateAccess = 1,
                )
            )
        }
        return photos
    }
}
