package com.ralrofen.payment.modle

/**
 * The developer payload of a purchase: who bought it.
 */
class PayExtraData(var username: String? = null)
