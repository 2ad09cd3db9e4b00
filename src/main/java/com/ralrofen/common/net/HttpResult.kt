package com.ralrofen.common.net

/**
 * The envelope of every server answer.
 */
class HttpResult<T>(val code: Int, val message: String?, val data: T?)
