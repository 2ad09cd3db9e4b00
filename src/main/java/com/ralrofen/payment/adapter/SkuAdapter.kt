/*
 * Lists the upgrade products and marks one row by setting its view's selected state, which the
 * item layout can style.
 */
package com.ralrofen.payment.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.payment.R
import com.ralrofen.payment.modle.SkuShowTextBean

/**
 * The products of the upgrade screen; the one at selected is marked.
 */
class SkuAdapter : BaseQuickAdapter<SkuShowTextBean, BaseViewHolder>(R.layout.item_upgrade_sku) {

    var selected = 0
        set(value) {
            field = value
            // Every row is rebound on each change, so the old row loses its mark and the new one
            // gains it.
            notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder, item: SkuShowTextBean) {
        holder.setText(R.id.tv_months, context.resources.getQuantityString(R.plurals.payment_months, item.months, item.months))
            .setText(R.id.tv_price, item.price)
            .setText(R.id.tv_per_month, context.getString(R.string.payment_per_month, item.monthlyPrice))
        // Compares the row's position with selected, which defaults to 0, so the first product
        // starts out marked.
        holder.itemView.isSelected = getItemPosition(item) == selected
    }
}
