/*
 * Shows each string in the tv_title view of the row layout the caller passes, so that layout must
 * have a tv_title view.
 */
package com.ralrofen.user.adapter

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.user.R

/**
 * The free features, one text a row.
 */
class AuthorityFreeAdapter(@LayoutRes layoutResId: Int, data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_title, item)
    }
}
