/*
 * Fills each album row with the album's first image, loaded through the load extension using the
 * "option_corner" option and a size taken from a dimension resource, and with the album's name.
 */
package com.ralrofen.common.activity.photo.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.R
import com.ralrofen.common.data.gallery.Album
import com.ralrofen.common.extend.load
import com.ralrofen.libs.extend.dimen

class AlbumAdapter : BaseQuickAdapter<Album, BaseViewHolder>(R.layout.item_select_images_album) {

    override fun convert(holder: BaseViewHolder, item: Album) {
        holder.getView<ImageView>(R.id.iv_image).load(item.firstUri, "option_corner", size = context.dimen(R.dimen.size_5dp))

        holder.getView<TextView>(R.id.tv_folder_name).text = item.name
    }
}
