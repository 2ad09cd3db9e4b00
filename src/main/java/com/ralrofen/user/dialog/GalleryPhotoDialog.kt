/*
 * Shows photos full screen in a ViewPager2 dialog, with an album title and a position/total
 * counter. onCreate reads setCurrentPosition and setPhotoType once, to pick the title and the
 * starting page, so both must be called before the dialog is first shown. Swiping is enabled only
 * when canDrag is true, and tapping any photo dismisses the dialog.
 */
package com.ralrofen.user.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.extend.load
import com.ralrofen.libs.extend.click
import com.ralrofen.user.R

/**
 * Shows the photos full screen from the current position, with the album's name (photo type 1 is
 * the public photos, 2 the private album) and the photo's number. canDrag lets the user swipe to
 * the other photos; a tap on a photo closes the dialog.
 */
class GalleryPhotoDialog(
    fragment: Fragment,
    private val photos: MutableList<PhotoEntity>,
    private val canDrag: Boolean = false,
) : Dialog(fragment.requireContext()) {

    private var currentPosition = 0
    private var photoType = 1

    fun setCurrentPosition(position: Int) {
        currentPosition = position
    }

    fun setPhotoType(type: Int) {
        photoType = type
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_gallery_photo)
        // Otherwise the window keeps the dialog theme's size; this stretches it so the pager fills
        // the screen.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Any type other than 2 falls back to the public-photos title.
        findViewById<TextView>(R.id.tv_title).setText(if (photoType == 2) R.string.label_private_album else R.string.label_public_photos)
        val tvIndex = findViewById<TextView>(R.id.tv_index)
        val vpPhotos = findViewById<ViewPager2>(R.id.vp_photos)
        vpPhotos.adapter = object : BaseQuickAdapter<PhotoEntity, BaseViewHolder>(R.layout.item_gallery_photo, photos) {
            override fun convert(holder: BaseViewHolder, item: PhotoEntity) {
                holder.getView<ImageView>(R.id.iv_photo).apply {
                    load(item.url)
                    click { dismiss() }
                }
            }
        }
        // Registered before setCurrentItem below, so the jump to the starting page updates the
        // counter.
        vpPhotos.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The counter is 1-based: position 0 of 5 photos shows "1 / 5".
                tvIndex.text = "${position + 1} / ${photos.size}"
            }
        })
        vpPhotos.setCurrentItem(currentPosition, false)
        // With canDrag false the user cannot swipe, so only the starting photo can be seen; the
        // setCurrentItem call above still works because it moves the pager in code.
        vpPhotos.isUserInputEnabled = canDrag
    }
}
