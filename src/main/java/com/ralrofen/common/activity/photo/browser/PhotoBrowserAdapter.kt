/*
 * Binds each PhotoEntity to one of three pages, chosen from its flags, and inflates the matching
 * layout. Every page loads the entity's url into iv_photo, blurred when asked, and a tap there
 * calls onClose. On the private-album page the button asks for access through
 * requestPrivateAlbumAccess. On success it marks the entity itself as requested and rebinds its
 * row, so the page state lives in the entity, not in the adapter.
 */
package com.ralrofen.common.activity.photo.browser

import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.R
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.libs.extend.click
import java.security.MessageDigest

/**
 * The pages of the photo browser: a photo (blurred when it is), the private album's request page,
 * and the upgrade page. A tap on a page's image closes the browser.
 */
class PhotoBrowserAdapter(
    private val from: String,
    private val onClose: () -> Unit,
    private val requestPrivateAlbumAccess: (onSuccess: () -> Unit) -> Unit,
) : BaseQuickAdapter<PhotoEntity, BaseViewHolder>(R.layout.item_photo_browser) {

    /**
     * The upgrade flag wins over the private-access one, so an entity with both set shows the
     * upgrade page.
     */
    override fun getDefItemViewType(position: Int): Int {
        val item = getItem(position)
        return when {
            item.showUpgrade -> TYPE_UPGRADE
            item.requestPrivateAccess != 0 -> TYPE_PRIVATE_ACCESS
            else -> TYPE_PHOTO
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        createBaseViewHolder(
            parent,
            when (viewType) {
                TYPE_UPGRADE -> R.layout.item_photo_browser_upgrade
                TYPE_PRIVATE_ACCESS -> R.layout.item_photo_browser_private
                else -> R.layout.item_photo_browser
            },
        )

    override fun convert(holder: BaseViewHolder, item: PhotoEntity) {
        val ivPhoto = holder.getView<ImageView>(R.id.iv_photo)
        // The upgrade page shows the user's picture blurred, as the photos it stands for.
        val request = Glide.with(ivPhoto).load(item.url)
        if (item.blur || item.showUpgrade) request.transform(BlurTransformation()).into(ivPhoto) else request.into(ivPhoto)
        ivPhoto.click { onClose() }

        when (holder.itemViewType) {
            TYPE_PRIVATE_ACCESS -> {
                holder.setText(
                    R.id.tv_private_count,
                    context.resources.getQuantityString(R.plurals.photo_browser_private_photos, item.privateCount, item.privateCount),
                )
                // A requestPrivateAccess of 1 means access can still be asked for; any other
                // non-zero value, such as the 2 set below, shows the requested text with the
                // button disabled.
                val requested = item.requestPrivateAccess != 1
                holder.getView<TextView>(R.id.tv_request_access).apply {
                    setText(if (requested) R.string.photo_browser_access_requested else R.string.photo_browser_request_access)
                    isEnabled = !requested
                    click {
                        // The entity is checked again at tap time, so a page already marked as
                        // requested sends no second request.
                        if (item.requestPrivateAccess == 1) {
                            requestPrivateAlbumAccess {
                                // Marking the entity and rebinding its row is what switches the
                                // button to the requested state; the position is looked up from
                                // the data at this moment.
                                item.requestPrivateAccess = 2
                                notifyItemChanged(getItemPosition(item))
                            }
                        }
                    }
                }
            }

            TYPE_UPGRADE -> holder.getView<TextView>(R.id.tv_upgrade).click { goUpgrade(from) }
        }
    }

    /**
     * Blurs by scaling the picture down to a few pixels and back up with filtering.
     */
    private class BlurTransformation : BitmapTransformation() {
        /**
         * With BLUR_SCALE 16, a 1080x1920 picture shrinks to 67x120 and is stretched back to
         * 1080x1920. coerceAtLeast keeps a side under 16 pixels at 1 rather than 0, which
         * createScaledBitmap rejects.
         */
        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            val small = Bitmap.createScaledBitmap(
                toTransform,
                (toTransform.width / BLUR_SCALE).coerceAtLeast(1),
                (toTransform.height / BLUR_SCALE).coerceAtLeast(1),
                true,
            )
            // The result has the source's size, not outWidth by outHeight.
            return Bitmap.createScaledBitmap(small, toTransform.width, toTransform.height, true)
        }

        /**
         * A fixed id keeps blurred results apart from plain ones in Glide's disk cache.
         */
        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update(BLUR_ID.toByteArray())
        }

        /**
         * Every instance is equal and shares one hash, so Glide's memory cache treats them as one
         * transformation.
         */
        override fun equals(other: Any?) = other is BlurTransformation

        override fun hashCode() = BLUR_ID.hashCode()
    }

    companion object {
        private const val TYPE_PHOTO = 0
        private const val TYPE_PRIVATE_ACCESS = 1
        private const val TYPE_UPGRADE = 2
        private const val BLUR_SCALE = 16
        private const val BLUR_ID = "com.ralrofen.common.activity.photo.browser.BlurTransformation"
    }
}
