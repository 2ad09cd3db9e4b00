/*
 * Reads and writes string settings in the private preference file "settings"; ApiService takes its
 * base URL from here.
 */
package com.ralrofen.common.util

import android.content.Context
import com.ralrofen.libs.BaseApplication

/**
 * The app's settings, as strings.
 */
object SharedPreferenceUtil {
    private val preferences
        get() = BaseApplication.gContext.getSharedPreferences("settings", Context.MODE_PRIVATE)

    fun get(key: String, default: String): String = preferences.getString(key, default) ?: default

    /**
     * apply writes to disk in the background, and a get right after it already sees the new value.
     */
    fun put(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }
}
