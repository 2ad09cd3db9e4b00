/*
 * Converts between objects and JSON using one shared Gson instance.
 */
package com.ralrofen.libs.utils.json

import com.google.gson.Gson
import java.lang.reflect.Type

object JsonUtil {
    private val gson = Gson()

    fun toJson(any: Any?): String = gson.toJson(any)

    /**
     * Null or empty JSON gives null.
     */
    fun <T> fromJson(json: String?, type: Type): T? =
        if (json.isNullOrEmpty()) null else gson.fromJson<T>(json, type)

    /**
     * Unlike the Type overload, this one makes no null or empty check, and the input goes straight
     * to Gson.
     */
    fun <T> fromJson(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)
}
