/*
 * Loads one page of the device's media on a background thread and delivers it to a callback. The
 * query itself is left to tools, which is chosen once per instance by platform level. The
 * constructor values are only passed through as filters on every call.
 */
package com.ralrofen.libs.gallery

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.ralrofen.libs.gallery.GalleryConstant.Companion.isAboveAndroidQ
import com.ralrofen.libs.gallery.entity.AssetEntity
import java.util.concurrent.Executors

/**
 * Pages of the device's photos and videos, newest first. Each page is read off the main thread and
 * handed back on it.
 */
class GallerySource(
    private val context: Context,
    private val types: ArrayList<Int>,
    private val maxDurationSeconds: Int,
    private val minDurationSeconds: Int,
) {
    companion object {
        /**
         * Shared by every instance, so loads from all sources run one at a time, in the order they
         * were submitted.
         */
        private val executor = Executors.newSingleThreadExecutor()
    }

    private val tools: IGalleryTools = if (isAboveAndroidQ) GalleryToolsQ else GalleryTools

    fun loadAssetEntity(page: Int, size: Int, callback: (List<AssetEntity>) -> Unit) {
        // The handler is bound to the main looper, not to the caller's looper, so this method can
        // be called from any thread.
        val handler = Handler(Looper.getMainLooper())
        executor.execute {
            // A null result from tools becomes an empty list, so the callback always gets a list.
            val list = tools.getAssetList(
                context,
                types,
                page = page,
                size = size,
                maxDurationSeconds = maxDurationSeconds,
                minDurationSeconds = minDurationSeconds,
            ) ?: emptyList()
            handler.post { callback(list) }
        }
    }
}
