package com.ralrofen.common.manager

import com.google.gson.reflect.TypeToken
import com.ralrofen.libs.cache.CacheManager
import com.ralrofen.libs.utils.json.JsonUtil

/**
 * Lists the server hands out with its config, kept across restarts.
 */
class ItemsCacheManager private constructor() {

    companion object {
        private const val KEY_CACHE_REPLACE_WORDS = "KEY_CACHE_REPLACE_WORDS"
        val instance: ItemsCacheManager by lazy { ItemsCacheManager() }
    }

    /**
     * Words to replace in user texts, each key by its value.
     */
    fun getReplaceWords(): Map<String, String> = JsonUtil.fromJson(
        CacheManager.instance.get(KEY_CACHE_REPLACE_WORDS),
        object : TypeToken<Map<String, String>>() {}.type
    ) ?: mapOf()

    fun saveReplaceWords(words: Map<String, String>) {
        CacheManager.instance.put(KEY_CACHE_REPLACE_WORDS, JsonUtil.toJson(words))
    }
}
