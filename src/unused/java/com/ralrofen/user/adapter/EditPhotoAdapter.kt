/*
 * Binds a fixed grid of six photo cells for editing a profile album. Cells past the end of the
 * photo list show an add placeholder. Filled cells load the photo with rounded corners, show the
 * primary marker for the avatar entry, and the last filled cell can overlay a count of further
 * photos taken from the current user's public and private albums. Every click reports the cell
 * position to the caller. The overlay text is kept in one shared field that is rewritten on each
 * bind.
 */
package com.ralrofen.user.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.extend.load
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.UIHelper
import com.ralrofen.user.R

/**
 * itemClick also fires for empty add cells, so the position it receives may be at or beyond
 * photoList.size.
 */
class EditPhotoAdapter(val context: Context, private val photoList: MutableList<PhotoEntity>, private val itemClick: (Int) -> Unit = {}) : RecyclerView.Adapter<EditPhotoAdapter.EditPhotoViewHolder>() {

    companion object {
        /**
         * getItemCount returns this fixed value whatever the list size. A list with more than six
         * entries shows only the first six, and a shorter list is padded with add cells.
         */
        const val SHOW_PHOTO_COUNT = 6
    }

    // Holds the text written for the overlay. Every non-last filled cell resets it to empty, so
    // its value depends on the order in which cells are bound.
    private var photoCountString: String? = ""

    class EditPhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivPhoto: ImageView = itemView.findViewById(R.id.iv_photo)
        var tvCenter: TextView = itemView.findViewById(R.id.tv_center)
        var llMaskBottom: LinearLayout = itemView.findViewById(R.id.ll_mask_bottom)
        var flAdd: FrameLayout = itemView.findViewById(R.id.fl_add)
        var gpPrimary: Group = itemView.findViewById(R.id.gp_primary)
        var clRoot: ConstraintLayout = itemView.findViewById(R.id.clRoot)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditPhotoViewHolder {
        val view = UIHelper.inflate(context, R.layout.item_edit_profile_photos_album)
        // Match-parent params make the inflated cell fill the space its parent gives it.
        view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return EditPhotoViewHolder(view)
    }

    override fun getItemCount(): Int {
        return SHOW_PHOTO_COUNT
    }

    override fun onBindViewHolder(holder: EditPhotoViewHolder, position: Int) {
        // The lambda captures the position at bind time, not at click time.
        holder.clRoot.click {
            itemClick(position)
        }

        // Example: with 4 photos, positions 4 and 5 become add cells and positions 0 to 3 show
        // images.
        if (position >= photoList.size) {
            holder.flAdd.visible()
            holder.ivPhoto.gone()
        } else {
            holder.flAdd.gone()
            holder.ivPhoto.visible()
            val entity = photoList[position]
            holder.ivPhoto.load(
                url = entity.url, radius = 4.dp2Px(),
                cropInfo = entity.cropInfo, drawTransitionAnim = true
            )
            if (entity.avatar) {
                holder.gpPrimary.visible()
            } else {
                holder.gpPrimary.gone()
            }
            showPhotoCount(holder, position)

        }
    }

    private fun showPhotoCount(
        holder: EditPhotoViewHolder,
        position: Int,
    ) {
        // Only the last filled cell can carry the counter. Example: 8 public and 3 private photos
        // give 8 + 3 - 6 = 5, the all-photos text. With 4 public and 2 private photos, the
        // private-count text shows 2.
        if (position == photoList.size - 1) {
            val user = UserManager.getInstance().user
            val publicAlbumList = user?.photos!!
            val privateAlbumList = UserManager.getInstance().user?.privateAlbum
            if (publicAlbumList.size >= SHOW_PHOTO_COUNT) {
                //show all photos
                val photoCount = (publicAlbumList.size + (privateAlbumList?.size ?: 0)) - SHOW_PHOTO_COUNT
                if (photoCount > 0) {
                    photoCountString = if (photoCount == 1) {
                        String.format(context.getString(R.string.tips_single_photo_count), photoCount)
                    } else {
                        String.format(context.getString(R.string.tips_all_photo_count), photoCount)
                    }
                }
            } else {
                val count = privateAlbumList!!.size
                photoCountString = if (count > 1) {
                    String.format(context.getString(R.string.tips_private_count), privateAlbumList.size)
                } else if (count == 1) {
                    String.format(context.getString(R.string.tips_single_private_count), privateAlbumList.size)
                } else {
                    ""
                }
            }
            // An empty string hides the overlay, so cells with nothing to count show no label.
            if (TextUtils.isEmpty(photoCountString)) {
                holder.tvCenter.gone()
            } else {
                holder.tvCenter.visible()
                holder.tvCenter.text = photoCountString
            }
        } else {
            holder.tvCenter.gone()
            photoCountString = ""
        }

        // The bottom mask appears only when no counter is shown and the photo status is 0. A
        // visible counter always suppresses the mask.
        if (holder.tvCenter.visibility == View.GONE) {
            if (photoList[position].status == 0)
                holder.llMaskBottom.visible()
            else {
                holder.llMaskBottom.gone()
            }
        } else {
            holder.llMaskBottom.gone()
        }
    }
}
