package com.ralrofen.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.extend.load
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.visible
import com.ralrofen.user.R

/**
 * The user's photos and one add tile: after the photos, or first once there are 12 or more. A
 * drag shows each step at once and, when the photo is dropped, tells the listener the whole move
 * from where it started, so the listener reorders the photos.
 */
class ManagePhotoAdapter(private val context: Context, private val list: MutableList<PhotoEntity>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnClickEventListener {
        fun onItemClick(position: Int)
    }

    interface OnActionListener {
        fun onItemMoved(fromPosition: Int, toPosition: Int)
    }

    private var onClickEventListener: OnClickEventListener? = null
    private var onActionListener: OnActionListener? = null
    private var dragFrom = -1
    private var dragTo = -1

    fun setOnItemClickListener(listener: OnClickEventListener) {
        onClickEventListener = listener
    }

    fun setOnActionListener(listener: OnActionListener) {
        onActionListener = listener
    }

    fun isAddTile(position: Int): Boolean = position == if (list.size >= 12) 0 else list.size

    override fun getItemCount(): Int = list.size + 1

    override fun getItemViewType(position: Int): Int = if (isAddTile(position)) TYPE_ADD else TYPE_PHOTO

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == TYPE_ADD) R.layout.item_manage_photo_add else R.layout.item_manage_photo
        return object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.click { onClickEventListener?.onItemClick(holder.bindingAdapterPosition) }
        if (isAddTile(position)) return
        val photo = list[if (list.size >= 12) position - 1 else position]
        holder.itemView.findViewById<ImageView>(R.id.iv_photo).load(photo.urlCompressed.ifEmpty { photo.url })
        holder.itemView.findViewById<TextView>(R.id.tv_avatar).visible(photo.avatar)
    }

    /**
     * One step of a drag; the add tile does not move and takes no photo's place.
     */
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        if (isAddTile(fromPosition) || isAddTile(toPosition)) return false
        if (dragFrom < 0) dragFrom = fromPosition
        dragTo = toPosition
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    fun onItemDrop() {
        val from = dragFrom
        val to = dragTo
        dragFrom = -1
        dragTo = -1
        if (from >= 0 && from != to) onActionListener?.onItemMoved(from, to)
    }

    private companion object {
        const val TYPE_PHOTO = 0
        const val TYPE_ADD = 1
    }
}
