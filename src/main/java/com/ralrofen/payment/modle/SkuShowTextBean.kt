package com.ralrofen.payment.modle

/**
 * A store product as the upgrade screen offers it: its price, and the price a month over months.
 */
data class SkuShowTextBean(
    val sku: String,
    val isSub: Boolean,
    val months: Int,
    val price: String,
    val monthlyPrice: String,
)
