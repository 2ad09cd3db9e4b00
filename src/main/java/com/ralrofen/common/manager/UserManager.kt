/*
 * Keeps the signed-in user in memory and loads it from the cache when the instance is first used;
 * a change to user lasts past a restart only once saveUser runs.
 */
package com.ralrofen.common.manager

import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.libs.cache.CacheManager
import com.ralrofen.libs.utils.json.JsonUtil

/**
 * The signed-in user, null when no one is signed in. saveUser keeps it across restarts.
 */
class UserManager private constructor() {

    companion object {
        private const val KEY_CACHE_USER = "KEY_CACHE_USER"
        private val sInstance by lazy { UserManager() }

        fun getInstance(): UserManager = sInstance
    }

    var user: UserEntity? = JsonUtil.fromJson<UserEntity>(CacheManager.instance.get(KEY_CACHE_USER), UserEntity::class.java)

    fun saveUser() {
        // Copied to a local so the null check and the write see the same value; a null user
        // removes the cached entry, so the next start loads no one.
        val current = user
        if (current == null) {
            CacheManager.instance.remove(KEY_CACHE_USER)
        } else {
            CacheManager.instance.put(KEY_CACHE_USER, JsonUtil.toJson(current))
        }
    }
}
