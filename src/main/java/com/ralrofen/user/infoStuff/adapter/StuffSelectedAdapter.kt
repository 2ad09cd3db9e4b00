package com.ralrofen.user.infoStuff.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.config.TypeEntity
import com.ralrofen.libs.extend.color
import com.ralrofen.user.R
import com.ralrofen.user.infoStuff.fragment.SelectedItemClickCallback

/**
 * The options of one profile field. A single choice marks the tapped row; a multiple choice
 * toggles the row's bit in the mask. startId is the key (or mask) marked at first; with
 * supportBlank the blank row (key 0) is a choice that can be marked. On a sub page a single
 * choice also closes the dialog.
 */
class StuffSelectedAdapter(
    startId: Int,
    private val isMultiple: Boolean,
    private val isSubPage: Boolean,
    private val supportBlank: Boolean,
) : BaseQuickAdapter<TypeEntity, BaseViewHolder>(R.layout.item_stuff_select) {

    private var selected = startId
    private var stuffItemCallback: SelectedItemClickCallback? = null
    private var dismissCallback: (() -> Unit)? = null

    init {
        setOnItemClickListener { _, _, position ->
            val item = data[position]
            selected = if (isMultiple) selected xor item.key else item.key
            notifyDataSetChanged()
            stuffItemCallback?.onItemClick(item.value, selected)
            if (isSubPage && !isMultiple) dismissCallback?.invoke()
        }
    }

    fun setStuffItemCallback(callback: SelectedItemClickCallback) {
        stuffItemCallback = callback
    }

    fun setDismissCallback(callback: () -> Unit) {
        dismissCallback = callback
    }

    private fun isMarked(key: Int): Boolean =
        if (isMultiple) key != 0 && selected and key == key else key == selected && (key != 0 || supportBlank)

    override fun convert(holder: BaseViewHolder, item: TypeEntity) {
        val marked = isMarked(item.key)
        holder.setText(R.id.tv_stuff_name, item.value)
            .setTextColor(R.id.tv_stuff_name, context.color(if (marked) R.color.stuff_selected else R.color.text_theme))
        holder.getView<CheckBox>(R.id.cb_stuff).isChecked = marked
    }
}
