package com.ralrofen.libs.gallery.entity

import android.net.Uri

/**
 * One media bucket, shown with the newest existing file as its cover.
 */
data class AlbumEntity(val bucketName: String, val coverUri: Uri)
