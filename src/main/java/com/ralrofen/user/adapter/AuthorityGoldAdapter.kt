/*
 * Shows each AuthorityItemBean's title and content in the tv_title and tv_content views of the row
 * layout the caller passes.
 */
package com.ralrofen.user.adapter

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.user.R
import com.ralrofen.user.model.AuthorityItemBean

/**
 * The Gold privileges, each with its title and content.
 */
class AuthorityGoldAdapter(@LayoutRes layoutResId: Int, data: MutableList<AuthorityItemBean>) :
    BaseQuickAdapter<AuthorityItemBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: AuthorityItemBean) {
        // setText returns the holder, so both calls chain on the same row.
        holder.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_content, item.content)
    }
}
