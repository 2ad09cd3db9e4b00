// Part of the Google Play Billing stand-in: the in-process store that the stand-in BillingClient
// asks. Whoever plays the store (the start example or a test) fills its product list; a purchase
// exists only when a test queues one for the next billing flow. Nothing is paid or checked here.
package com.android.billingclient.api

object PlayStore {

    /** When true, BillingClient.startConnection answers SERVICE_UNAVAILABLE. */
    @JvmStatic
    var failSetup = false

    private class Entry(
        val sku: String,
        val token: String,
        val accountId: String?,
        val developerPayload: String,
        val state: Int
    ) {
        var type = ""
        var packageName = ""
        var acknowledged = false
    }

    private val products = mutableListOf<SkuDetails>()
    private val held = mutableListOf<Entry>()
    private val queued = ArrayDeque<Entry>()

    /** Puts a product on sale; [type] is BillingClient.SkuType.SUBS or INAPP. */
    @JvmStatic
    @Synchronized
    fun addProduct(sku: String, type: String, price: String, priceAmountMicros: Long, priceCurrencyCode: String) {
        products += SkuDetails(sku, type, price, priceAmountMicros, priceCurrencyCode)
    }

    /**
     * Queues the purchase that the next billing flow completes. A null [obfuscatedAccountId]
     * gives a purchase without AccountIdentifiers.
     */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun queuePurchase(
        sku: String,
        purchaseToken: String,
        obfuscatedAccountId: String?,
        developerPayload: String = "",
        purchaseState: Int = Purchase.PurchaseState.PURCHASED
    ) {
        queued.addLast(Entry(sku, purchaseToken, obfuscatedAccountId, developerPayload, purchaseState))
    }

    /** The purchases the store holds for [type], as the client answers them. */
    @JvmStatic
    @Synchronized
    fun purchases(type: String): List<Purchase> = held.filter { it.type == type }.map { it.toPurchase() }

    /** Empties the store: no products, no purchases, setup succeeds. */
    @JvmStatic
    @Synchronized
    fun reset() {
        failSetup = false
        products.clear()
        held.clear()
        queued.clear()
    }

    @Synchronized
    internal fun skuDetails(type: String, skus: List<String>): List<SkuDetails> =
        products.filter { it.type == type && it.sku in skus }

    @Synchronized
    internal fun owns(sku: String): Boolean =
        held.any { it.sku == sku && it.state == Purchase.PurchaseState.PURCHASED }

    @Synchronized
    internal fun takeQueued(type: String, packageName: String): Purchase? {
        val purchase = queued.removeFirstOrNull() ?: return null
        purchase.type = type
        purchase.packageName = packageName
        held += purchase
        return purchase.toPurchase()
    }

    @Synchronized
    internal fun acknowledge(token: String): Boolean {
        val purchase = held.firstOrNull { it.token == token } ?: return false
        purchase.acknowledged = true
        return true
    }

    private fun Entry.toPurchase() = Purchase(
        token, arrayListOf(sku), packageName, developerPayload,
        accountId?.let { AccountIdentifiers(it) }, state, acknowledged
    )
}
