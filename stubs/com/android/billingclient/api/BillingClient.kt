// Stand-in for Google Play Billing's BillingClient (com.android.billingclient.api, 4.x call shapes).
// It talks to PlayStore, the in-process store of this stand-in, and never to Google Play.
// Callbacks are posted to the main thread, as the real client delivers them.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * Answers each call from PlayStore's in-process state and hands every result to a main-looper
 * Handler, so listeners run only when that looper does; launchBillingFlow returns nothing, unlike
 * the real one, which returns a BillingResult.
 */
class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {

    private val handler = Handler(Looper.getMainLooper())

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_ALREADY_OWNED = 7

        // The codes the stand-in answers for a failed setup and for an unknown purchase token.
        const val SERVICE_UNAVAILABLE = 2
        const val ITEM_NOT_OWNED = 8
    }

    object SkuType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null

        /**
         * The real builder records this, and its build() throws when it was not called; here it is
         * ignored, and build() checks only the listener.
         */
        fun enablePendingPurchases(): Builder = this

        fun setListener(listener: PurchasesUpdatedListener): Builder {
            this.listener = listener
            return this
        }

        fun build(): BillingClient =
            BillingClient(checkNotNull(listener) { "a PurchasesUpdatedListener is required" })
    }

    fun startConnection(listener: BillingClientStateListener) {
        val code = if (PlayStore.failSetup) BillingResponseCode.SERVICE_UNAVAILABLE else BillingResponseCode.OK
        handler.post { listener.onBillingSetupFinished(BillingResult(code)) }
    }

    fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) {
        val purchases = PlayStore.purchases(skuType)
        handler.post { listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK), purchases) }
    }

    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        val details = PlayStore.skuDetails(params.type, params.skus)
        handler.post { listener.onSkuDetailsResponse(BillingResult(BillingResponseCode.OK), details) }
    }

    /** Owned sku: ITEM_ALREADY_OWNED; a purchase a test queued: OK with it; otherwise USER_CANCELED. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams) {
        val details = params.skuDetails
        if (PlayStore.owns(details.sku)) {
            handler.post { listener.onPurchasesUpdated(BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED), null) }
            return
        }
        val purchase = PlayStore.takeQueued(details.type, activity.packageName)
        val code = if (purchase != null) BillingResponseCode.OK else BillingResponseCode.USER_CANCELED
        handler.post { listener.onPurchasesUpdated(BillingResult(code), purchase?.let { listOf(it) }) }
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val code = if (PlayStore.acknowledge(params.purchaseToken)) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED
        handler.post { listener.onAcknowledgePurchaseResponse(BillingResult(code)) }
    }

    /** Drops the callbacks not yet delivered. */
    fun endConnection() {
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder()
    }
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase>?)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(billingResult: BillingResult, list: List<SkuDetails>?)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}

class BillingResult(val responseCode: Int)
