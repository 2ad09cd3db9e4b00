package com.ralrofen.libs.cache

import android.content.Context
import com.ralrofen.libs.BaseApplication

/**
 * Strings kept across restarts, in the app's private preferences.
 */
class CacheManager private constructor() {

    companion object {
        val instance: CacheManager by lazy { CacheManager() }
    }

    private val preferences
        get() = BaseApplication.gContext.getSharedPreferences("cache", Context.MODE_PRIVATE)

    fun get(key: String): String? = preferences.getString(key, null)

    fun put(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }
}
