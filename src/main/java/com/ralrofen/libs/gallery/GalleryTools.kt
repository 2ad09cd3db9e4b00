/*
 * Lists one page of image and video rows from the external MediaStore files table on devices
 * before Q. getAssetList builds a selection from the album name and getCondFromType, puts paging
 * into the sort-order string, queries allUri and turns each row into an AssetEntity with
 * toAssetEntity.
 */
package com.ralrofen.libs.gallery

import android.content.Context
import android.provider.MediaStore.MediaColumns.BUCKET_DISPLAY_NAME
import android.provider.MediaStore.MediaColumns.DATE_MODIFIED
import com.ralrofen.libs.gallery.GalleryConstant.Companion.allUri
import com.ralrofen.libs.gallery.GalleryConstant.Companion.locationKeys
import com.ralrofen.libs.gallery.GalleryConstant.Companion.storeImageKeys
import com.ralrofen.libs.gallery.GalleryConstant.Companion.storeVideoKeys
import com.ralrofen.libs.gallery.GalleryConstant.Companion.typeKeys
import com.ralrofen.libs.gallery.entity.AssetEntity

internal object GalleryTools : IGalleryTools {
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
            // A null or empty album means no album filter; arr then starts empty and the selection
            // uses IS NOT NULL instead of a placeholder.
            if (!albumName.isNullOrEmpty()) add(albumName)
        }
        // arr goes to getCondFromType before it becomes the selection args, so the album name
        // stays first, matching the leading "?".
        val cond = getCondFromType(types, arr, minDurationSeconds, maxDurationSeconds)
        val allKeys = (storeImageKeys + storeVideoKeys + typeKeys + locationKeys)
            .distinct()
            .toTypedArray()
        // Paging rides on the ORDER BY text; for example, page 2 with size 30 gives "LIMIT 30
        // OFFSET 60", so page is zero-based.
        val sortOrder =
            "$DATE_MODIFIED DESC LIMIT $size OFFSET ${page * size}"
        val selection =
            if (albumName.isNullOrEmpty()) "$BUCKET_DISPLAY_NAME IS NOT NULL $cond"
            else "$BUCKET_DISPLAY_NAME = ? $cond"
        // A null cursor leaves the list empty; use closes the cursor.
        context.contentResolver.query(allUri, allKeys, selection, arr.toTypedArray(), sortOrder)
            ?.use {
                while (it.moveToNext()) {
                    // Rows that toAssetEntity maps to null are skipped, so a page can hold fewer
                    // than size items.
                    val entity = it.toAssetEntity(context) ?: continue
                    list.add(entity)
                }
            }
        return list
    }
}
