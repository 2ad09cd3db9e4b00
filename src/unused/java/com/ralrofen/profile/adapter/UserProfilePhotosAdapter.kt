/*
 * Shows a user's profile photos and any private-album placeholder, plus an optional trailing
 * upgrade card, each as a PhotoEntity row. setPhotos is the entry point: it stores the user,
 * builds the list with UserHelper.getShowPhotos, may append the upgrade card and submits the list
 * through DiffPhotoCallback. convert then chooses the overlay, texts, tints and placeholder from
 * each entity's showUpgrade, requestPrivateAccess, privateCount and blur fields.
 * setRequestPrivateAccess later changes the first private row in place and rebinds all rows.
 */
package com.ralrofen.profile.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.extend.loadNoFade
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.util.UserHelper
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.profile.R
import com.ralrofen.profile.adapter.diff.DiffPhotoCallback

class UserProfilePhotosAdapter(var isPreview: Boolean = false) : BaseQuickAdapter<PhotoEntity, BaseViewHolder>(R.layout.item_profile_photo) {
    /**
     * Read only for the username on the upgrade card; before setPhotos it is null, and the name
     * shows as empty.
     */
    private var user: UserEntity? = null
    var willShowUpgrade = false
        private set
    /**
     * The list last passed to setDiffNewData, including the upgrade card when one was appended.
     */
    var photoBrowserDataSource = ArrayList<PhotoEntity>()
        private set

    init {
        setDiffCallback(DiffPhotoCallback())
    }

    override fun convert(holder: BaseViewHolder, item: PhotoEntity) {
        val iv = holder.getView<ImageView>(R.id.iv_profile_photo)
        val shadow = holder.getView<View>(R.id.view_shadow)
        val privateNum = holder.getView<TextView>(R.id.tv_private_num)
        val requestPrivateAccessGroup = holder.getView<Group>(R.id.group_request_private_album_access)
        val requestPrivateAccessCommon = holder.getView<TextView>(R.id.tv_request_private_access_words)
        val requestPrivateAccess = holder.getView<TextView>(R.id.tv_request_private_access)

        // The overlay shows for the upgrade card, or when requestPrivateAccess is non-zero and
        // privateCount is positive; for example, 1 and 3 show the overlay with the shadow hidden.
        if (!item.showUpgrade && (item.requestPrivateAccess == 0 || item.privateCount <= 0)) {
            requestPrivateAccessGroup.gone()
            shadow.gone()
        } else {
            requestPrivateAccessGroup.visible()
            shadow.visible(item.showUpgrade)
            if (item.showUpgrade) {
                // This sets blur on the list's own entity, so it stays set for later binds, and
                // the load below uses it.
                item.blur = true
                privateNum.text = string(com.ralrofen.common.R.string.want_to_meet_s, user?.username.orEmpty()).uppercase()
                requestPrivateAccessCommon.text = string(com.ralrofen.common.R.string.upgrade_to_send_message)
                requestPrivateAccess.text = string(com.ralrofen.common.R.string.label_upgrade_now)
                requestPrivateAccess.background.setTint(requestPrivateAccess.context.color(com.ralrofen.common.R.color.white))
                requestPrivateAccess.setTextColor(requestPrivateAccess.color(com.ralrofen.common.R.color.text_theme))
            } else {
                // This branch is reached only with privateCount above 0, so the singular string is
                // used for exactly 1.
                privateNum.text = string(
                    if (item.privateCount > 1) com.ralrofen.common.R.string.s_private_photos else com.ralrofen.common.R.string.s_private_photo,
                    item.privateCount
                ).uppercase()
                // A requestPrivateAccess of 1 shows an empty caption and a black "request access"
                // button; any other non-zero value shows the already-requested caption and button
                // in the sub-theme tint.
                requestPrivateAccessCommon.text = if (item.requestPrivateAccess == 1) "" else string(com.ralrofen.common.R.string.has_requested_private_album_access)
                requestPrivateAccess.text = if (item.requestPrivateAccess == 1) string(com.ralrofen.common.R.string.request_access).uppercase() else string(com.ralrofen.common.R.string.access_requested)
                requestPrivateAccess.background.setTint(requestPrivateAccess.color(if (item.requestPrivateAccess == 1) com.ralrofen.common.R.color.black else com.ralrofen.common.R.color.text_sub_theme))
                requestPrivateAccess.setTextColor(requestPrivateAccess.color(com.ralrofen.common.R.color.white))
            }
        }

        // The blurred private placeholder is used only for a private photo whose blur flag is set;
        // every other row falls back to the default avatar.
        val defaultImg = when {
            item.blur && item.isPrivate() -> {
                com.ralrofen.common.R.drawable.default_private_blur
            }
            else -> {
                com.ralrofen.common.R.drawable.default_avatar
            }
        }

        loadNoFade(
            iv,
            item.url,
            blur = item.blur,
            placeHolder = defaultImg,
            errorHolder = defaultImg,
            isBlurForPrivatePhoto = item.blur,
            cropInfo = item.cropInfo
        )
    }

    fun setPhotos(user: UserEntity) {
        this.user = user
        // On your own profile, the strip is cleared when there are no public photos and no private
        // album entries; for others, it is cleared when there are no public photos and
        // privateAlbumCnt is below 1.
        if (user.userId == UserManager.getInstance().getUser()!!.userId) {
            // For me
            if (user.photos.isNullOrEmpty() && user.privateAlbum.isNullOrEmpty()) {
                setList(null)
                return
            }
        } else {
            if (user.photos.isNullOrEmpty() && user.privateAlbumCnt < 1) {
                setList(null)
                return
            }
        }
        photoBrowserDataSource = UserHelper.getShowPhotos(user)
        // True only when the signed-in user is not gold (or there is none), this is not a preview,
        // and the viewed user either has private album entries or a privateAlbumCnt of 0 or less.
        willShowUpgrade = UserManager.getInstance().getUser()?.isGold() != true && (!user.privateAlbum.isNullOrEmpty() || user.privateAlbumCnt <= 0) && !isPreview
        if (willShowUpgrade) {
            // The upgrade card reuses the avatar URL and always goes last, after every photo from
            // getShowPhotos.
            photoBrowserDataSource.add(PhotoEntity(url = user.avatar).apply { showUpgrade = true })
        }
        // The diff callback compares the new list with the current data, so only changed rows are
        // rebound.
        setDiffNewData(photoBrowserDataSource)
    }

    fun setRequestPrivateAccess(status: Int? = null) {
        val privateAlbum = data.firstOrNull { it.isPrivate() }
        // A null status stores 2. If no row is private, nothing changes, but every row is still
        // rebound.
        privateAlbum?.requestPrivateAccess = status ?: 2
        // The entity was changed in place, so a full rebind is used to redraw its overlay.
        notifyDataSetChanged()
    }
}
