/*
 * Thin wrappers over android.util.Log: both e overloads log under the fixed tag Flog, while d uses
 * the caller's tag.
 */
package com.ralrofen.libs.utils

import android.util.Log

object Flog {
    private const val TAG = "Flog"

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun e(msg: String) {
        Log.e(TAG, msg)
    }

    fun e(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }
}
