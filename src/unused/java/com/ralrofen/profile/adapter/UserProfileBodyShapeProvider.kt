/*
 * Binds the profile item that shows the user's body-shape story text and its photos. convert takes
 * the user from the owning adapter, collapses the story text with replaceBlankLeaveOne and gives
 * it to the ExpandableTextView. The photo grid is filled only after layout, so that initPhotos can
 * size each photo from the grid's real width. Tapping a photo passes the whole attachment list and
 * the tapped index to the photo browser route.
 */
package com.ralrofen.profile.adapter

import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.extend.load
import com.ralrofen.common.router.go
import com.ralrofen.common.widget.ExpandableTextView
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.replaceBlankLeaveOne
import com.ralrofen.libs.extend.visible
import com.ralrofen.profile.R

class UserProfileBodyShapeProvider : BaseItemProvider<Any>() {
    override val itemViewType: Int = "20".toInt()
    override val layoutId: Int = R.layout.item_profile_body_shape

    override fun convert(helper: BaseViewHolder, item: Any) {
        // The `as` cast throws ClassCastException if this provider is registered with any other
        // adapter type.
        val user = (adapter as UserProfileBaseAdapter).user
        val bodyShapeTV = helper.getView<ExpandableTextView>(R.id.tv_content_body_shape)
        val photosGL = helper.getView<GridLayout>(R.id.grid_photos)

        val content = replaceBlankLeaveOne(user.bodyShapeStory.content, "\n")
        if (content.isNotEmpty()) {
            // A height of 0 hides the item without removing it from the
            // adapter, so view types and positions stay unchanged.
            helper.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            bodyShapeTV.originalText = content
            if (user.bodyShapeStory.attachments.isEmpty()) {
                photosGL.gone()
            } else {
                photosGL.visible()
                // Before the grid is laid out, its width reads 0, which would give every photo a
                // negative size in initPhotos; post runs the fill after layout.
                photosGL.post { initPhotos(photosGL, user) }
            }
        } else {
            helper.itemView.layoutParams.height = 0
        }
    }

    private fun initPhotos(gridPhotos: GridLayout, userEntity: UserEntity) {
        // A recycled holder still holds the photos of its last bind, and without this clear they
        // would be appended twice.
        if (gridPhotos.childCount != 0) {
            gridPhotos.removeAllViews()
        }
        val margin = 16.dp2Px()
        // For example, with a 1080 px wide grid and a 16 dp margin of 48 px, the size is 1080 / 3
        // − 36 = 324, so three photos plus two 48 px gaps take 1068 px.
        val photoSize = gridPhotos.width / 3 - (margin * 0.75).toInt()
        userEntity.bodyShapeStory.attachments.forEachIndexed { index, attachment ->
            val num = index + 1
            val layoutParams = LinearLayout.LayoutParams(photoSize, photoSize)
            layoutParams.topMargin = margin
            ImageView(context).apply {
                // The third, sixth and every later multiple-of-three photo gets no right margin,
                // so that a row of three fits the width computed above.
                if (num % 3 == 0) {
                    layoutParams.rightMargin = 0
                } else {
                    layoutParams.rightMargin = margin
                }
                this.layoutParams = layoutParams
                // Each lambda captures its own index, so the browser opens at the photo that was
                // tapped.
                click { previewPhoto(index, userEntity) }
                load(attachment.url)
                gridPhotos.addView(this)
            }
        }
    }

    /**
     * Builds the browser list from every attachment, not only the tapped one, so the user can page
     * through all of them.
     */
    private fun previewPhoto(index: Int, userEntity: UserEntity) {
        val photos = ArrayList<PhotoEntity>()
        userEntity.bodyShapeStory.attachments.forEach { attachment ->
            photos.add(PhotoEntity(url = attachment.url))
        }
        go("/common/photoBrowser") {
            withSerializable("photos", photos)
            withInt("index", index)
            withString("userId", userEntity.userId)
        }
    }
}
