package com.ralrofen.common.net.exception

/**
 * The server's answer codes the app tells apart.
 */
enum class ErrorCode(val code: Int) {
    SUCCESS(0),
    ERROR_VERIFY_ANDROID_PAYMENT_REPEATED(4012),
}

/**
 * A failed request: the server's code and message, or -1 when no answer came.
 */
class ApiException(val code: Int, override val message: String?) : Exception(message)
