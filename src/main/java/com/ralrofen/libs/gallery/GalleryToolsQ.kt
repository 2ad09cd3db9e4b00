/*
 * Lists one page of image and video rows for Android Q and later, passing selection, sort order
 * and limit through a query Bundle. The projection adds RELATIVE_PATH and leaves out the location
 * columns. On R and later the limit and offset go into the Bundle, so the cursor holds one page.
 * On Q itself the cursor holds every matching row, and cursorWithRange seeks to page * size.
 */
package com.ralrofen.libs.gallery

import android.content.ContentResolver.QUERY_ARG_SQL_LIMIT
import android.content.ContentResolver.QUERY_ARG_SQL_SELECTION
import android.content.ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS
import android.content.ContentResolver.QUERY_ARG_SQL_SORT_ORDER
import android.content.Context
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.MediaStore.MediaColumns.BUCKET_DISPLAY_NAME
import android.provider.MediaStore.MediaColumns.DATE_MODIFIED
import androidx.annotation.RequiresApi
import com.ralrofen.libs.gallery.GalleryConstant.Companion.allUri
import com.ralrofen.libs.gallery.GalleryConstant.Companion.storeImageKeys
import com.ralrofen.libs.gallery.GalleryConstant.Companion.storeVideoKeys
import com.ralrofen.libs.gallery.GalleryConstant.Companion.typeKeys
import com.ralrofen.libs.gallery.entity.AssetEntity

internal object GalleryToolsQ : IGalleryTools {
    @RequiresApi(Build.VERSION_CODES.Q)
    override fun getAssetList(
        context: Context,
        types: ArrayList<Int>,
        albumName: String?,
        page: Int,
        size: Int,
        maxDurationSeconds: Int,
        minDurationSeconds: Int,
    ): ArrayList<AssetEntity> {
        val list = ArrayList<AssetEntity>()
        val arr = arrayListOf<String>().apply {
            if (!albumName.isNullOrEmpty()) add(albumName)
        }
        val cond = getCondFromType(types, arr, minDurationSeconds, maxDurationSeconds)
        // distinct drops columns shared by the image and video lists, such as the bucket columns
        // and the repeated DATE_TAKEN.
        val allKeys = assetKeys().distinct().toTypedArray()
        val selection =
            if (albumName.isNullOrEmpty()) "$BUCKET_DISPLAY_NAME IS NOT NULL $cond"
            else "$BUCKET_DISPLAY_NAME = ? $cond"
        context.contentResolver.query(
            allUri,
            allKeys,
            getQueryBundle(selection, arr.toTypedArray(), size, page),
            null
        )?.use {
            // For example, page 1 with size 20 starts at row 20; this offset is used only when the
            // query had no limit.
            cursorWithRange(it, page * size, size) {
                // Rows mapped to null are skipped, so the result can be shorter than size.
                it.toAssetEntity(context)?.let { item -> list.add(item) }
            }
        }
        return list
    }

    /**
     * May contain duplicates; getAssetList removes them with distinct().
     */
    private fun assetKeys(): List<String> =
        storeImageKeys + storeVideoKeys + typeKeys + arrayOf(MediaStore.MediaColumns.RELATIVE_PATH)

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun getQueryBundle(
        selection: String,
        selectionArgs: Array<String>,
        limitCount: Int,
        page: Int,
    ): Bundle {
        return Bundle().apply {
            putString(QUERY_ARG_SQL_SELECTION, selection)
            putStringArray(QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs)
            putString(QUERY_ARG_SQL_SORT_ORDER, "$DATE_MODIFIED DESC")
            // A negative page leaves the query unlimited; on R and later cursorWithRange then does
            // no seek and reads the first pageSize rows.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && page > -1) {
                // For example, limitCount 20 and page 3 give "20 offset 60".
                putString(QUERY_ARG_SQL_LIMIT, "$limitCount offset ${page * limitCount}")
            }
        }
    }

    // Invokes block for each of up to pageSize next rows of the cursor
    private fun cursorWithRange(
        cursor: Cursor, start: Int, pageSize: Int, block: (Cursor) -> Unit
    ) {
        // Below R the query has no limit, so the cursor holds every row and the page starts at
        // start; from R on the cursor holds the page alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) cursor.moveToPosition(start - 1)
        // i counts attempts, not delivered rows: the loop always runs pageSize times, and once
        // moveToNext returns false, block is simply not called. Below R, moveToPosition(start - 1)
        // leaves the cursor just before the page, so the first moveToNext lands on start; start 0
        // gives -1, the before-first position.
        var i = 0
        while (i < pageSize) {
            i++
            if (cursor.moveToNext()) block(cursor)
        }
    }
}
