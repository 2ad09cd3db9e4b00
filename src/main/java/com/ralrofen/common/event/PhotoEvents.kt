package com.ralrofen.common.event

import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.data.entity.UserEntity

/** The caption written on the add-caption screen, "" when none. */
class AddCaptionEvent(val text: String)

/** A photo of the user was liked; the user carries the new like state. */
class LikeUserPhotoEvent(val user: UserEntity)

class CancelLikeUserPhotoEvent(val user: UserEntity)

class NewProfilePhotoCommentEvent(val attachId: String, val userId: String)

class DeleteProfilePhotoCommentEvent(val attachId: String, val userId: String)

/** The photo browser closed; currentId is the last photo shown. */
class PhotoBrowserEvent(val userId: String, val currentId: String? = null)

/** The order of the signed-in user's photos changed. */
class ChangeAlbumOrderEvent

class ChangeAvatarEvent

class ChangePrivatePhotoToPublicEvent

class ChangePublicPhotoToPrivateEvent

class EditPhotoEvent

/** photoType 1 is the public photos, 2 the private album. */
class DeletePhotoEvent(val photoType: Int)

class PhotoUploadSuccessEvent(val photoType: Int)

/** Photos picked to upload, with their caption. */
class SelectedMutablePhotoEvent(val photoType: Int, val photos: List<PhotoEntity>, val about: String? = null)
