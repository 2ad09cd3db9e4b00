// Stand-in for Google Play Billing's value and parameter classes (com.android.billingclient.api,
// 4.x call shapes): Purchase, AccountIdentifiers, SkuDetails and the params with their builders.
package com.android.billingclient.api

/**
 * Plain-field values that PlayStore builds and BillingClient reads; the real Purchase and
 * SkuDetails parse, and expose, the store's JSON instead.
 */
class Purchase internal constructor(
    val purchaseToken: String,
    val skus: ArrayList<String>,
    val packageName: String,
    val developerPayload: String,
    val accountIdentifiers: AccountIdentifiers?,
    val purchaseState: Int,
    val isAcknowledged: Boolean
) {
    object PurchaseState {
        const val PURCHASED = 1
        const val PENDING = 2
    }
}

class AccountIdentifiers internal constructor(val obfuscatedAccountId: String?)

class SkuDetails internal constructor(
    val sku: String,
    val type: String,
    val price: String,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String
)

class SkuDetailsParams private constructor(val type: String, val skus: List<String>) {
    class Builder internal constructor() {
        /**
         * An unset type stays empty and unset skus stay an empty list, so build() never fails
         * here; the real builder throws for either.
         */
        private var type = ""
        private var skus = listOf<String>()

        fun setSkusList(skus: List<String>): Builder {
            this.skus = skus.toList()
            return this
        }

        fun setType(type: String): Builder {
            this.type = type
            return this
        }

        fun build(): SkuDetailsParams = SkuDetailsParams(type, skus)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

class BillingFlowParams private constructor(val skuDetails: SkuDetails) {
    class Builder internal constructor() {
        private var skuDetails: SkuDetails? = null

        // The account and profile ids are not kept: the store takes the purchase's account id from
        // the test that queues it.
        fun setObfuscatedAccountId(accountId: String): Builder = this

        fun setObfuscatedProfileId(profileId: String): Builder = this

        fun setSkuDetails(skuDetails: SkuDetails): Builder {
            this.skuDetails = skuDetails
            return this
        }

        fun build(): BillingFlowParams =
            BillingFlowParams(checkNotNull(skuDetails) { "SkuDetails are required" })
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var purchaseToken: String? = null

        fun setPurchaseToken(purchaseToken: String): Builder {
            this.purchaseToken = purchaseToken
            return this
        }

        fun build(): AcknowledgePurchaseParams =
            AcknowledgePurchaseParams(checkNotNull(purchaseToken) { "a purchase token is required" })
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
