/*
 * Keeps one blog filter per signed-in user, stored as JSON in CacheManager under a key that
 * includes the user id, plus a list of sort orders read from a JSON asset. The sort list is parsed
 * when the single instance is first created and lives in the companion. getBlogFilerEntity resets
 * the held filter when the user changed, and when the filter has no sort key it reads the cached
 * copy, keeping it only if its sort value is still in the asset list and otherwise falling back to
 * the first sort order. setBlogFilerEntity replaces the held filter and writes it to the cache,
 * and clear removes both.
 */
package com.ralrofen.common.data

import com.google.gson.reflect.TypeToken
import com.ralrofen.common.data.entity.BlogFilterEntity
import com.ralrofen.common.data.entity.FilterSortTypeEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.cache.CacheManager
import com.ralrofen.libs.utils.json.JsonUtil
import java.io.BufferedReader
import java.io.InputStreamReader

class BlogFilterManager private constructor() {

    companion object {
        private const val TYPE_FILTER_BLOG_ORDER = "type_blog_filter_advance_order.json"
        /**
         * Sort orders parsed from the asset; it stays empty if the asset parses to null.
         */
        private var blogOrders = mutableListOf<FilterSortTypeEntity>()
        val instance: BlogFilterManager by lazy {
            BlogFilterManager()
        }


        /**
         * Parses only while the list is empty, so once the asset has given entries later calls do
         * nothing.
         */
        private fun getBlogOrder(typeFilterBlogOrder: String) {
            if (blogOrders.isEmpty()) {
                blogOrders = JsonUtil.fromJson(
                    getAssetsString(typeFilterBlogOrder),
                    object : TypeToken<MutableList<FilterSortTypeEntity>>() {}.type
                ) ?: mutableListOf()
            }
        }

        /**
         * Reads the whole asset as text, adding a newline after each line; assets.open throws an
         * IOException if the file is missing.
         */
        private fun getAssetsString(path: String): String {
            val inputStream = BaseApplication.gContext.assets.open(path)
            val inputStreamReader = InputStreamReader(inputStream)
            val bufferedReader = BufferedReader(inputStreamReader)
            val sb = StringBuilder()
            var line: String?
            while (bufferedReader.readLine().also { line = it } != null) {
                sb.append(line).append("\n")
            }
            inputStream.close()
            inputStreamReader.close()
            bufferedReader.close()
            return sb.toString()
        }
    }

    /**
     * The filter handed to callers; an empty sort key marks it as not yet loaded.
     */
    private var blogFilerEntity: BlogFilterEntity

    /** The cache key of the user whose filter is held in memory. */
    private var loadedKey: String? = null

    init {
        getBlogOrder(TYPE_FILTER_BLOG_ORDER)
        blogFilerEntity = BlogFilterEntity()
    }

    /**
     * With no signed-in user the id part becomes the text "null", so the signed-out state has its
     * own key.
     */
    private fun getCacheKey() = "KEY_CACHE_BLOG_FILTER_ENTITY" + UserManager.getInstance().user?.userId

    fun getBlogFilerEntity(): BlogFilterEntity {
        // Another signed-in user starts from the empty filter, so that user's cache is read.
        if (loadedKey != getCacheKey()) {
            loadedKey = getCacheKey()
            blogFilerEntity = BlogFilterEntity()
        }
        // Only an unloaded filter triggers a cache read; once a filter with a key is held it is
        // returned as is.
        if (blogFilerEntity.sortTypeEntity.key.isEmpty()) {
            val fromJson = JsonUtil.fromJson(
                CacheManager.instance.get(getCacheKey()),
                BlogFilterEntity::class.java
            )
            if (fromJson == null) {
                // No cached copy: a signed-in user gets the first sort order as default, while
                // with no user the empty filter stays and the next call tries the cache again.
                if (UserManager.getInstance().user != null) blogFilerEntity = BlogFilterEntity(
                    if (blogOrders.isEmpty()) FilterSortTypeEntity() else blogOrders[0]
                )
            } else {
                // The cached sort is matched by value, so a cached value no longer present in the
                // asset list is replaced by the first order.
                var contain = false
                blogOrders.forEach {
                    if (it.value == fromJson.sortTypeEntity.value) {
                        contain = true
                        return@forEach
                    }
                }
                blogFilerEntity = if (contain) fromJson else BlogFilterEntity(if (blogOrders.isEmpty()) FilterSortTypeEntity() else blogOrders[0])
            }
        }
        return blogFilerEntity
    }

    fun setBlogFilerEntity(blogFilerEntity: BlogFilterEntity) {
        this.blogFilerEntity = blogFilerEntity
        // Ties the held filter to the current user so the next get does not reset it.
        loadedKey = getCacheKey()
        CacheManager.instance.put(getCacheKey(), JsonUtil.toJson(blogFilerEntity))
    }

    fun clear() {
        // Removes the stored copy and empties the in-memory filter, so the next call falls back to
        // the default.
        CacheManager.instance.remove(getCacheKey())
        blogFilerEntity = BlogFilterEntity()
    }

    /**
     * Returns the shared companion list itself, not a copy.
     */
    fun getBlogSortList(): List<FilterSortTypeEntity> {
        return blogOrders
    }

}
