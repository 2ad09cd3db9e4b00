/*
 * Keeps one certified-search filter per signed-in user, stored as JSON in CacheManager under a key
 * that includes the user id, plus sort orders read once from a JSON asset into the companion.
 * getCertifiedFilterEntity resets the held filter when the user changed, and when both gender and
 * sort key are unset it takes the cached copy as stored. With no cached copy, it builds a default
 * from the user's matchGender and the first sort order. setCertifiedFilterEntity replaces the held
 * filter and writes it to the cache, and clear removes both.
 */
package com.ralrofen.common.data

import com.google.gson.reflect.TypeToken
import com.ralrofen.common.data.entity.CertifiedFilterEntity
import com.ralrofen.common.data.entity.FilterSortTypeEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.cache.CacheManager
import com.ralrofen.libs.utils.json.JsonUtil
import java.io.BufferedReader
import java.io.InputStreamReader

class CertifiedFilterManager private constructor() {

    companion object {
        private const val TYPE_FILTER_CERTIFIED_ORDER = "type_search_other_filter_advance_order.json"
        /**
         * Sort orders parsed from the asset; it stays empty if the asset parses to null.
         */
        private var certifiedOrders =
            mutableListOf<FilterSortTypeEntity>()
        val instance: CertifiedFilterManager by lazy {
            CertifiedFilterManager()
        }


        /**
         * Parses only while the list is empty, so later calls do nothing once entries exist.
         */
        private fun getCertifiedOrder(typeFilterCertifiedOrder: String) {
            if (certifiedOrders.isEmpty()) {
                certifiedOrders = JsonUtil.fromJson(
                    getAssetsString(typeFilterCertifiedOrder),
                    object : TypeToken<MutableList<FilterSortTypeEntity>>() {}.type
                ) ?: mutableListOf()
            }
        }

        /**
         * Reads the whole asset as text, adding a newline after each line; a missing file makes
         * assets.open throw.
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

    private var certifiedFilterEntity: CertifiedFilterEntity

    /** The cache key of the user whose filter is held in memory. */
    private var loadedKey: String? = null

    init {
        getCertifiedOrder(TYPE_FILTER_CERTIFIED_ORDER)
        certifiedFilterEntity = CertifiedFilterEntity()
    }

    /**
     * With no signed-in user the id part is the text "null", giving the signed-out state its own
     * key.
     */
    private fun getCacheKey() = "KEY_CACHE_CERTIFIED_FILTER_ENTITY" + UserManager.getInstance().user?.userId

    fun getCertifiedFilterEntity(): CertifiedFilterEntity {
        // Another signed-in user starts from the empty filter, so that user's cache is read.
        if (loadedKey != getCacheKey()) {
            loadedKey = getCacheKey()
            certifiedFilterEntity = CertifiedFilterEntity()
        }
        // The filter counts as unloaded only when gender is 0 and the sort key is empty; a filter
        // with either one set skips the cache read.
        if (certifiedFilterEntity.gender == 0 && certifiedFilterEntity.sortTypeEntity.key.isEmpty()) {
            val fromJson = JsonUtil.fromJson(
                CacheManager.instance.get(getCacheKey()),
                CertifiedFilterEntity::class.java
            )
            // A cached copy is used as stored, without checking its sort value against the asset
            // list.
            if (fromJson == null) {
                val user = UserManager.getInstance().user
                // With no user the empty filter stays, so the next call reads the cache again.
                if (user != null) certifiedFilterEntity = CertifiedFilterEntity(
                    user.matchGender,
                    if (certifiedOrders.isEmpty()) {
                        FilterSortTypeEntity()
                    } else certifiedOrders[0]
                )
            } else certifiedFilterEntity = fromJson
        }
        return certifiedFilterEntity
    }

    fun setCertifiedFilterEntity(certifiedFilterEntity: CertifiedFilterEntity) {
        this.certifiedFilterEntity = certifiedFilterEntity
        // Ties the held filter to the current user so the next get does not reset it.
        loadedKey = getCacheKey()
        CacheManager.instance.put(getCacheKey(), JsonUtil.toJson(certifiedFilterEntity))
    }

    fun clear() {
        // The in-memory filter goes too, so the next call falls back to the default.
        CacheManager.instance.remove(getCacheKey())
        certifiedFilterEntity = CertifiedFilterEntity()
    }

    /**
     * Returns the shared companion list itself, not a copy.
     */
    fun getCertifiedSortList(): List<FilterSortTypeEntity> {
        return certifiedOrders
    }

}
