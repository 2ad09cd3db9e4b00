package com.ralrofen.common.router.provider

import java.math.BigDecimal

/**
 * Facebook's ad events, sent by the Facebook module.
 */
interface FbService {
    fun faceBookAddToCart(contentType: String, contentId: String?, currency: String?)

    fun faceBookLogPurchase(amount: BigDecimal?, currency: String?)
}

/**
 * Finds the Facebook module's service; null when the app has no Facebook module, as here.
 */
class FbProvider private constructor() {

    companion object {
        private val sInstance by lazy { FbProvider() }

        fun getInstance(): FbProvider = sInstance
    }

    val service: FbService? = null
}
