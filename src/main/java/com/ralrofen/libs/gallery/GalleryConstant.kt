/*
 * Shared constants for MediaStore queries: the column lists for images and videos, the type,
 * location and bucket column sets, and the content URI of the external files table. The image and
 * video lists are built once when the companion initializes and get DATE_TAKEN added on Android Q
 * or later, so their content depends on the device API level. GalleryTools and GalleryToolsQ join
 * these lists into one projection and query allUri with it.
 */
package com.ralrofen.libs.gallery

import android.net.Uri
import android.os.Build
import android.provider.MediaStore

class GalleryConstant {
    companion object {
        const val typeImage = 1
        const val typeVideo = 2

        const val MAX_IMAGE_WIDTH = 10000
        const val MAX_IMAGE_HEIGHT = 10000
        const val MIN_IMAGE_WIDTH = 600
        const val MIN_IMAGE_HEIGHT = 800
        const val widthKey = "width"
        const val heightKey = "height"
        const val durationKey = "duration"
        /**
         * Evaluated once when the companion initializes; true on API 29 (Q) and later.
         */
        val isAboveAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

        /**
         * Mutable ArrayList. DATE_TAKEN is already listed, so on Q and later it appears twice;
         * both query paths call distinct() on the joined lists before using them.
         */
        val storeImageKeys = arrayListOf(
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.ORIENTATION,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_TAKEN,
        ).apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                add(MediaStore.Images.Media.DATE_TAKEN)
            }
        }

        /**
         * Only the video list carries DURATION, and DATE_TAKEN is added only on Q and later.
         */
        val storeVideoKeys = arrayListOf(
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.ORIENTATION,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DURATION
        ).apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                add(MediaStore.Video.Media.DATE_TAKEN)
            }
        }

        /**
         * MEDIA_TYPE lets a row of the shared files table be told apart as image or video.
         */
        val typeKeys = arrayOf(
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.MediaColumns.DISPLAY_NAME
        )
        /**
         * Joined into the projection only by the pre-Q path in GalleryTools; GalleryToolsQ leaves
         * these columns out.
         */
        val locationKeys = arrayOf(
            MediaStore.Images.Media.LONGITUDE,
            MediaStore.Images.Media.LATITUDE,
        )
        /**
         * Bucket id and display name, the pair of columns that groups media into albums.
         */
        val storeBucketKeys = arrayOf(
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        )

        /**
         * Custom getter, so a new Uri is built on each access; the "external" files table holds
         * images and videos together.
         */
        val allUri: Uri
            get() = MediaStore.Files.getContentUri("external")
    }
}
