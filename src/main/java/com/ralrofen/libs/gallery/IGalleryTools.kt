/*
 * Default methods for reading and writing the device media store. getAlbumList and getCondFromType
 * build MediaStore selections, and the Cursor extensions read columns by name. The save methods
 * each gather size, MIME type and EXIF data, build ContentValues, and pass a fresh input stream to
 * insertUri. insertUri inserts the row, copies the bytes, re-queries that row by id and converts
 * it with toAssetEntity. Android-version checks decide how a file's existence is tested, which
 * EXIF fields are stored, and whether a file is registered by path instead of copied.
 */
package com.ralrofen.libs.gallery

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.exifinterface.media.ExifInterface

import com.ralrofen.libs.gallery.GalleryConstant.Companion.MAX_IMAGE_HEIGHT
import com.ralrofen.libs.gallery.GalleryConstant.Companion.MAX_IMAGE_WIDTH
import com.ralrofen.libs.gallery.GalleryConstant.Companion.MIN_IMAGE_HEIGHT
import com.ralrofen.libs.gallery.GalleryConstant.Companion.MIN_IMAGE_WIDTH
import com.ralrofen.libs.gallery.GalleryConstant.Companion.isAboveAndroidQ
import com.ralrofen.libs.gallery.GalleryConstant.Companion.typeImage
import com.ralrofen.libs.gallery.GalleryConstant.Companion.typeVideo
import com.ralrofen.libs.gallery.entity.AlbumEntity
import com.ralrofen.libs.gallery.entity.AssetEntity
import com.ralrofen.libs.utils.Flog

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.net.URLConnection

interface IGalleryTools {
  /**
   * Abstract. Implementations return one page of assets. The defaults allow 50 per page and videos
   * of 10 to 30 seconds.
   */
  fun getAssetList(
    context: Context,
    types: ArrayList<Int> = arrayListOf(typeImage, typeVideo),
    albumName: String? = null,
    page: Int,
    size: Int = 50,
    maxDurationSeconds: Int = 30,
    minDurationSeconds: Int = 10
  ): ArrayList<AssetEntity>?

  fun getAlbumList(
    context: Context,
    types: ArrayList<Int>,
    maxDurationSeconds: Int,
    minDurationSeconds: Int
  ): ArrayList<AlbumEntity> {
    // bucketsSet is shared by the image pass and the video pass, so a bucket already found among
    // images is not added again from videos. Rows are sorted newest first, so each album's cover
    // is the newest item that still exists.
    val list = ArrayList<AlbumEntity>()
    val bucketsSet: MutableSet<String> = HashSet()
    if (types.contains(typeImage)) {
      val keys = arrayOf(
        MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
        MediaStore.Images.ImageColumns._ID,
        MediaStore.Images.Media.DATA,
      )
      val condStrings = arrayOf("image/jpeg", "image/png")
      // Placeholders take height first and then width, which is the order of selectionArgs. Images
      // have a minimum size here but no maximum, unlike getCondFromType.
      val selection =
        MediaStore.Images.Media.HEIGHT + ">=? AND " + MediaStore.Images.Media.WIDTH + ">=? AND " + MediaStore.Images.Media.MIME_TYPE + " in(?, ?) AND " + MediaStore.Files.FileColumns.SIZE + ">0"
      // The spread fills the two placeholders of in(?, ?) with the JPEG and PNG MIME types.
      val selectionArgs = arrayOf("$MIN_IMAGE_HEIGHT", "$MIN_IMAGE_WIDTH", *condStrings)
      val sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC"
      val query =
        context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, keys, selection, selectionArgs, sortOrder)
      if (query != null) {
        while (query.moveToNext()) {
          // The name-based getString extension turns null into "", so isEmpty covers both missing
          // and blank names.
          val bucketName = query.getString(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)
          val id = query.getString(MediaStore.Images.ImageColumns._ID)
          val coverUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
          // A bucket is only marked as seen once an existing file is found. A missing newest item
          // therefore lets an older item in the same bucket become the cover.
          if (bucketName.isEmpty()) {
            continue
          }
          if (bucketsSet.contains(bucketName)) {
            continue
          }
          // From Android Q on, existence is tested by opening the content URI. On older versions,
          // the DATA path is checked on disk.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (isAndroidQFileExists(context, coverUri)) {
              list.add(AlbumEntity(bucketName, coverUri))
              bucketsSet.add(bucketName)
            }
          } else {
            val pathName = query.getString(MediaStore.Images.ImageColumns.DATA)
            val file = File(pathName)
            if (file.exists()) {
              list.add(AlbumEntity(bucketName, coverUri))
              bucketsSet.add(bucketName)
            }
          }
        }
        query.close()
      }
    }

    if (types.contains(typeVideo)) {
      val keys = arrayOf(
        MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
        MediaStore.Video.VideoColumns._ID,
        MediaStore.Video.Media.DATA,
      )
      // MediaStore durations are in milliseconds, so the seconds are scaled. For example, 10 and
      // 30 become "10000" and "30000".
      val selection = MediaStore.Video.VideoColumns.DURATION + " >=? AND " + MediaStore.Video.VideoColumns.DURATION + " <=?"
      val selectionArgs = arrayOf(
        (minDurationSeconds * 1000).toString(),
        (maxDurationSeconds * 1000).toString()
      )
      val sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC"
      val query =
        context.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, keys, selection, selectionArgs, sortOrder)
      if (query != null) {
        while (query.moveToNext()) {
          // This reads the raw cursor value, which may be null, so the check below is
          // isNullOrEmpty rather than isEmpty.
          val bucketName = query.getString(query.getColumnIndex(keys[0]))
          val id = query.getString(query.getColumnIndexOrThrow(keys[1]))
          val coverUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)
          if (bucketName.isNullOrEmpty()) {
            continue
          }
          if (bucketsSet.contains(bucketName)) {
            continue
          }
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (isAndroidQFileExists(context, coverUri)) {
              list.add(AlbumEntity(bucketName, coverUri))
              bucketsSet.add(bucketName)
            }
          } else {
            val pathName = query.getString(MediaStore.Video.Media.DATA)
            val file = File(pathName)
            if (file.exists()) {
              list.add(AlbumEntity(bucketName, coverUri))
              bucketsSet.add(bucketName)
            }
          }
        }
        query.close()
      }
    }
    return list
  }

  /**
   * Returns a fragment that starts with "AND", to be appended to an existing selection. Its
   * placeholder values are appended to the caller's args list. With both types the text is "AND (
   * ( image ) OR ( video ) )", and args gain the image media type, the width range, the height
   * range, the video media type, and then the duration range in milliseconds. With neither type
   * the result is "AND (  )" and args are unchanged.
   */
  fun getCondFromType(
    types: ArrayList<Int>,
    args: ArrayList<String>,
    minDurationSeconds: Int = 10,
    maxDurationSeconds: Int = 30
  ): String {
    val sb = StringBuilder()
    val containImage = types.contains(typeImage)
    val containVideo = types.contains(typeVideo)
    var imageCond = ""
    var videoCond = ""

    if (containImage) {
      // The order minimum width, maximum width, minimum height, maximum height matches the four
      // placeholders that follow MEDIA_TYPE in imageCond.
      val imageCondArgs = arrayOf("$MIN_IMAGE_WIDTH", "$MAX_IMAGE_WIDTH", "$MIN_IMAGE_HEIGHT", "$MAX_IMAGE_HEIGHT")
      imageCond =
        MediaStore.Files.FileColumns.MEDIA_TYPE + " = ? " + " AND " +
            "${MediaStore.Files.FileColumns.WIDTH} >= ? AND ${MediaStore.Files.FileColumns.WIDTH} <= ? " +
            "AND ${MediaStore.Files.FileColumns.HEIGHT} >= ? AND ${MediaStore.Files.FileColumns.HEIGHT} <=?"

      args.add(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
      args.addAll(imageCondArgs)
    }
    if (containVideo) {
      val videoCondArgs = arrayOf(
        (minDurationSeconds * 1000).toString(),
        (maxDurationSeconds * 1000).toString()
      )

      videoCond =
        MediaStore.Files.FileColumns.MEDIA_TYPE + " = ? AND " + "${MediaStore.Video.VideoColumns.DURATION} >=? AND ${MediaStore.Video.VideoColumns.DURATION} <=?"

      // Video args are added after image args, matching the image-then-video order of the clauses
      // assembled below.
      args.add(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
      args.addAll(videoCondArgs)
    }

    if (containImage) {
      sb.append("( $imageCond )")
    }
    if (containVideo) {
      if (sb.isNotEmpty()) {
        sb.append(" OR ")
      }
      sb.append("( $videoCond )")
    }
    return "AND ( $sb )"
  }

  /**
   * These name-based helpers look up the column index on every call. The column must be in the
   * cursor's projection.
   */
  fun Cursor.getInt(columnName: String) = getInt(getColumnIndex(columnName))

  fun Cursor.getLong(columnName: String) = getLong(getColumnIndex(columnName))

  // Maps MediaStore media types (1 image, 3 video) to gallery types (1 image, 2 video, 0 other)
  fun getMediaType(type: Int): Int =
    when (type) {
      MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE -> typeImage
      MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO -> typeVideo
      else -> 0
    }

  /**
   * Null becomes "" so callers can test isEmpty or isBlank directly. getStringOrNull keeps the
   * null.
   */
  fun Cursor.getString(columnName: String) = getString(getColumnIndex(columnName)) ?: ""

  fun Cursor.getStringOrNull(columnName: String) = getString(getColumnIndex(columnName))

  /**
   * Builds a content URI from a row id and a gallery type. Any other type returns Uri.EMPTY
   * straight away, so setRequireOriginal is never applied to it. isOrigin asks for unredacted
   * original content.
   */
  fun getUri(id: Long, type: Int, isOrigin: Boolean = false): Uri {
    return when (type) {
      typeImage -> ContentUris.withAppendedId(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        id
      )

      typeVideo -> ContentUris.withAppendedId(
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
        id
      )
      else -> return Uri.EMPTY
    }.let { if (isOrigin) MediaStore.setRequireOriginal(it) else it }
  }

  /**
   * Tests whether a content URI can be opened for reading, and closes the descriptor at once. It
   * returns false for a null descriptor, FileNotFoundException or IllegalStateException. Other
   * exceptions propagate to the caller.
   */
  fun isAndroidQFileExists(context: Context, uri: Uri): Boolean {
    return try {
      val descriptor = context.contentResolver.openAssetFileDescriptor(uri, "r") ?: return false
      try {
        descriptor.close()
      } catch (e: IOException) {
        // a failed close does not change the result
      }
      true
    } catch (e: FileNotFoundException) {
      false
    } catch (e: IllegalStateException) {
      false
    }
  }

  fun saveImage(
    context: Context,
    bytes: ByteArray,
    title: String,
    desc: String
  ): AssetEntity? {
    var inputStream: InputStream = bytes.inputStream()
    // The timestamp is in seconds for DATE_ADDED and DATE_MODIFIED. DATE_TAKEN below takes
    // milliseconds, so it is multiplied by 1000.
    val timestamp = System.currentTimeMillis() / 1000
    val sizePair = try {
      // This decodes the whole bitmap only to learn its size. A null or failed decode throws
      // inside the try, which records 0 by 0.
      val decodingBitmap: Bitmap = BitmapFactory.decodeStream(inputStream)
      Pair(decodingBitmap.width, decodingBitmap.height)
    } catch (e: Exception) {
      Pair(0, 0)
    }
    val mimeType = URLConnection.guessContentTypeFromName(title)
      ?: URLConnection.guessContentTypeFromStream(bytes.inputStream())
      ?: "image/*"
    val degreePair = try {
      val exifInterface = ExifInterface(bytes.inputStream())
      // When isAboveAndroidQ is set, only the rotation is kept. Otherwise only the location is
      // kept. Any EXIF failure gives 0 degrees and no location.
      val degree = if (isAboveAndroidQ) exifInterface.rotationDegrees else 0
      val latLong = if (!isAboveAndroidQ) exifInterface.latLong else null
      Pair(degree, latLong)
    } catch (e: Exception) {
      Pair(0, null)
    }
    val orientationDegrees = degreePair.first
    val latLong = degreePair.second
    // The first stream was consumed by decoding, so a new stream over the same bytes is handed to
    // insertUri for copying.
    inputStream = bytes.inputStream()
    val contentValues = ContentValues().apply {
      put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
      put(MediaStore.Images.ImageColumns.DESCRIPTION, desc)
      put(
        MediaStore.MediaColumns.DISPLAY_NAME,
        title,
      )
      put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType)
      put(MediaStore.Images.Media.TITLE, title)
      put(MediaStore.MediaColumns.DATE_ADDED, timestamp)
      @Suppress("DEPRECATION")
      put(MediaStore.MediaColumns.DATE_MODIFIED, timestamp)
      put(MediaStore.MediaColumns.WIDTH, sizePair.first)
      put(MediaStore.MediaColumns.HEIGHT, sizePair.second)
      if (isAboveAndroidQ) {
        put(MediaStore.Images.Media.DATE_TAKEN, timestamp.times(1000))
        put(MediaStore.MediaColumns.ORIENTATION, orientationDegrees)
      }
      latLong?.let {
        // latLong holds latitude then longitude, so first and last give the two values.
        put(MediaStore.Images.Media.LATITUDE, it.first())
        put(MediaStore.Images.Media.LONGITUDE, it.last())
      }
    }
    val contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    return insertUri(context, inputStream, contentUri, contentValues)
  }

  @Throws(IOException::class)
  fun saveImage(
    context: Context,
    fromPath: String,
    title: String,
    desc: String
  ): AssetEntity? {
    val assetFile = File(fromPath)
    // This creates the parent directory of the source path if needed, before the file is opened. A
    // missing file still throws FileNotFoundException on the next line.
    checkDirs(fromPath)
    var inputStream: InputStream = assetFile.inputStream()
    val timestamp = System.currentTimeMillis() / 1000
    val sizePair = try {
      val decodingBitmap: Bitmap = BitmapFactory.decodeStream(inputStream)
      Pair(decodingBitmap.width, decodingBitmap.height)
    } catch (e: Exception) {
      Pair(0, 0)
    }
    val mimeType = URLConnection.guessContentTypeFromName(title)
      ?: URLConnection.guessContentTypeFromName(fromPath)
      ?: URLConnection.guessContentTypeFromStream(inputStream)
      ?: "image/*"
    val degreePair = try {
      // EXIF is read from the path, not from the stream, so the stream already consumed by
      // decoding is not needed here.
      val exifInterface = ExifInterface(fromPath)
      val degree = if (isAboveAndroidQ) exifInterface.rotationDegrees else 0
      val latLong = if (!isAboveAndroidQ) exifInterface.latLong else null
      Pair(degree, latLong)
    } catch (e: Exception) {
      Pair(0, null)
    }

    val orientationDegrees = degreePair.first
    val latLong = degreePair.second
    // The decoding stream is closed and the file is reopened, so insertUri can copy the content
    // from its start.
    inputStream.close()
    inputStream = assetFile.inputStream()
    // Below Android Q, files already on external storage are registered by path instead of copied
    val shouldKeepPath =
      !isAboveAndroidQ && assetFile.absolutePath.startsWith(Environment.getExternalStorageDirectory().path)
    val contentValues = ContentValues().apply {
      put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
      put(MediaStore.Images.ImageColumns.DESCRIPTION, desc)
      put(
        MediaStore.MediaColumns.DISPLAY_NAME,
        title,
      )
      put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType)
      put(MediaStore.Images.Media.TITLE, title)
      put(MediaStore.MediaColumns.DATE_ADDED, timestamp)
      @Suppress("DEPRECATION")
      put(MediaStore.MediaColumns.DATE_MODIFIED, timestamp)
      put(MediaStore.MediaColumns.WIDTH, sizePair.first)
      put(MediaStore.MediaColumns.HEIGHT, sizePair.second)
      if (isAboveAndroidQ) {
        put(MediaStore.Images.Media.DATE_TAKEN, timestamp.times(1000))
        put(MediaStore.MediaColumns.ORIENTATION, orientationDegrees)
      }
      latLong?.let {
        put(MediaStore.Images.Media.LATITUDE, it.first())
        put(MediaStore.Images.Media.LONGITUDE, it.last())
      }
      // Storing DATA as the source path makes the row point at the existing file. insertUri then
      // skips copying the bytes.
      if (shouldKeepPath) {
        put(
          @Suppress("DEPRECATION") (MediaStore.MediaColumns.DATA),
          fromPath
        )
      }
    }
    val contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    return insertUri(context, inputStream, contentUri, contentValues, shouldKeepPath)
  }

  fun saveVideo(
    context: Context,
    fromPath: String,
    title: String,
    desc: String,
  ): AssetEntity? {
    val assetFile = File(fromPath)
    checkDirs(fromPath)
    var inputStream: InputStream = assetFile.inputStream()
    val timestamp = System.currentTimeMillis() / 1000
    // Width, height and duration come from MediaPlayer. If preparing fails, all three are null and
    // are stored as null.
    val mediaInfo = getPropertiesUseMediaPlayer(fromPath)
    val orientationDegrees: Int
    val latLong: DoubleArray?
    val mimeType = URLConnection.guessContentTypeFromName(title)
      ?: URLConnection.guessContentTypeFromName(fromPath)
      ?: "video/*"

    val degreePair = try {
      // EXIF is read from the video stream. Any failure falls back to 0 degrees and no location.
      val exifInterface = ExifInterface(inputStream)
      val degree = if (isAboveAndroidQ) exifInterface.rotationDegrees else 0
      val location = if (!isAboveAndroidQ) exifInterface.latLong else null
      Pair(degree, location)
    } catch (e: Exception) {
      Pair(0, null)
    }
    orientationDegrees = degreePair.first
    latLong = degreePair.second
    // The stream used for EXIF is closed and the file is reopened, so insertUri copies from the
    // start.
    inputStream.close()
    inputStream = assetFile.inputStream()
    val shouldKeepPath =
      !isAboveAndroidQ && assetFile.absolutePath.startsWith(Environment.getExternalStorageDirectory().path)

    val contentValues = ContentValues().apply {
      put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
      put(MediaStore.Video.VideoColumns.DESCRIPTION, desc)
      put(MediaStore.MediaColumns.TITLE, title)
      put(MediaStore.MediaColumns.DISPLAY_NAME, title)
      put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
      put(MediaStore.MediaColumns.DATE_ADDED, timestamp)
      @Suppress("DEPRECATION")
      put(MediaStore.MediaColumns.DATE_MODIFIED, timestamp)
      put(MediaStore.Video.Media.DURATION, mediaInfo.duration)
      put(MediaStore.MediaColumns.WIDTH, mediaInfo.width)
      put(MediaStore.MediaColumns.HEIGHT, mediaInfo.height)
      if (isAboveAndroidQ) {
        put(MediaStore.Video.Media.DATE_TAKEN, timestamp.times(1000))
        put(MediaStore.MediaColumns.ORIENTATION, orientationDegrees)
      }
      latLong?.let {
        put(MediaStore.Video.Media.LATITUDE, it.first())
        put(MediaStore.Video.Media.LONGITUDE, it.last())
      }
      if (shouldKeepPath) {
        put(
          @Suppress("DEPRECATION")
          (MediaStore.Video.Media.DATA), fromPath
        )
      }
    }
    val contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    return insertUri(context, inputStream, contentUri, contentValues, shouldKeepPath)
  }

  /**
   * Converts the cursor's current row. With checkIfExists, it returns null when DATA names a file
   * that is missing, while a blank DATA is accepted. Width, height and orientation may be filled
   * from the file when the store has no size.
   */
  fun Cursor.toAssetEntity(context: Context, checkIfExists: Boolean = true): AssetEntity? {
    val pathColumn = getString(MediaStore.MediaColumns.DATA)
    if (checkIfExists) {
      val blank = pathColumn.isBlank()
      if (!blank) {
        if (!File(pathColumn).exists()) {
          return null
        }
      }
    }
    val id = getLong(MediaStore.MediaColumns._ID)
    // Prefer the time taken, falling back to the time added when it is missing
    val dateAdded =
      if (isAboveAndroidQ) {
        // DATE_TAKEN is in milliseconds and is brought to seconds to match DATE_ADDED. For
        // example, 5000 becomes 5, and 0 falls back to DATE_ADDED.
        val dateTaken = getLong(MediaStore.Images.ImageColumns.DATE_TAKEN) / 1000
        if (dateTaken == 0L) {
          getLong(MediaStore.MediaColumns.DATE_ADDED)
        } else {
          dateTaken
        }
      } else {
        getLong(MediaStore.MediaColumns.DATE_ADDED)
      }
    val mediaType = getInt(MediaStore.Files.FileColumns.MEDIA_TYPE)
    val mimeType = getString(MediaStore.Images.ImageColumns.MIME_TYPE)
    // Images get a duration of 0. Every other media type reads DURATION.
    val duration =
      if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) 0L else getLong(MediaStore.Video.VideoColumns.DURATION)
    var width = getInt(MediaStore.MediaColumns.WIDTH)
    var height = getInt(MediaStore.MediaColumns.HEIGHT)
    val title = getString(MediaStore.MediaColumns.DISPLAY_NAME)
    val modifiedDate = getLong(MediaStore.MediaColumns.DATE_MODIFIED)
    var orientation = getInt(MediaStore.MediaColumns.ORIENTATION)
    // Size missing from the store: read it from EXIF for images or from metadata for videos
    if (width == 0 || height == 0) {
      try {
        val isSvg = mimeType.contains("svg")
        when {
          // SVG images are skipped because EXIF cannot give their size. The image is opened
          // through its content URI, not through its path.
          mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE && !isSvg -> {
            val imageUri = getUri(id, getMediaType(mediaType))
            context.contentResolver.openInputStream(imageUri)?.use {
              val exifInterface = ExifInterface(it)
              exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)?.let {
                width = it.toInt()
              }
              exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH)?.let {
                height = it.toInt()
              }
            }
          }
          mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO -> {
            val retriever = MediaMetadataRetriever()
            try {
              // The video is read from the DATA path. Rotation metadata, when present, replaces
              // the stored orientation.
              retriever.setDataSource(pathColumn)

              width =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt()
                  ?: 0
              height =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt()
                  ?: 0
              retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                ?.toInt()?.let { orientation = it }
            } finally {
              // The retriever is freed on every path. close is called when isAboveAndroidQ is set,
              // and release otherwise.
              if (isAboveAndroidQ) retriever.close()
              else retriever.release()
            }
          }
        }
      } catch (e: Throwable) {
        // Any failure is only logged. The entity is still built with whatever width, height and
        // orientation were set before the failure.
        Flog.e(e)
      }
    }

    return AssetEntity(
      id,
      pathColumn,
      duration,
      dateAdded,
      width,
      height,
      getMediaType(mediaType),
      title,
      modifiedDate,
      orientation,
      mimeType = mimeType,
    )
  }

  /**
   * Creates the missing parent directories of the given path.
   */
  private fun checkDirs(fromPath: String) {
    val file = File(fromPath)
    val parentFile = file.parentFile
    if (!parentFile.exists()) {
      parentFile.mkdirs()
    }
  }

  /**
   * Reads the EXIF rotation and closes the stream. Any failure gives 0.
   */
  private fun InputStream.getOrientationDegrees(): Int {
    return try {
      this.use { ExifInterface(it).rotationDegrees }
    } catch (e: Throwable) {
      0
    }
  }

  /**
   * Inserts the row and copies the stream into it, unless the asset is kept by path, in which case
   * the stream is only closed. It then reads the new row back by its id. It throws when the insert
   * or the output stream returns null, and returns null when the query fails or finds no row.
   */
  @Throws(FileNotFoundException::class)
  private fun insertUri(
    context: Context,
    inputStream: InputStream,
    contentUri: Uri,
    values: ContentValues,
    shouldKeepPath: Boolean = false
  ): AssetEntity? {
    Flog.e("insertUri")
    val contentResolver = context.contentResolver
    val uri = contentResolver.insert(contentUri, values)
      ?: throw RuntimeException("Cannot insert the new asset.")
    val id = ContentUris.parseId(uri)
    // Copy the content unless the asset is registered by its existing path
    if (!shouldKeepPath) {
      val outputStream = contentResolver.openOutputStream(uri)
        ?: throw RuntimeException("Cannot open the output stream for $uri.")
      outputStream.use { os ->
        inputStream.use { it.copyTo(os) }
      }
    } else {
      inputStream.close()
    }
    // This tells observers of the new URI that it has changed, once its content is written.
    contentResolver.notifyChange(uri, null)
    // The projection must include every column that toAssetEntity reads. distinct removes column
    // names that appear in more than one key list. RELATIVE_PATH is added only when
    // isAboveAndroidQ is set, and the location keys only when it is not.
    val keys = if (isAboveAndroidQ) {
      (GalleryConstant.storeImageKeys + GalleryConstant.storeVideoKeys + GalleryConstant.typeKeys +
          arrayOf(MediaStore.MediaColumns.RELATIVE_PATH)).distinct().toTypedArray()
    } else {
      (GalleryConstant.storeImageKeys + GalleryConstant.storeVideoKeys + GalleryConstant.locationKeys +
          GalleryConstant.typeKeys).distinct().toTypedArray()
    }
    val cursor = context.contentResolver.query(
      GalleryConstant.allUri,
      keys,
      "_id = ?",
      arrayOf(id.toString()),
      null
    ) ?: return null
    return cursor.use {
      // The existence check is skipped because the row was just written.
      if (it.moveToNext()) it.toAssetEntity(context, false) else null
    }
  }

  /**
   * Prepares synchronously to read the video size and the duration in milliseconds. A prepare
   * failure releases the player and returns all nulls. setDataSource runs outside the try, so its
   * exceptions reach the caller.
   */
  private fun getPropertiesUseMediaPlayer(path: String): VideoInfo {
    val mediaPlayer = MediaPlayer()
    mediaPlayer.setDataSource(path)
    // Returning true marks playback errors as handled.
    mediaPlayer.setOnErrorListener { _, _, _ -> true }
    try {
      mediaPlayer.prepare()
    } catch (e: Throwable) {
      mediaPlayer.release()
      return VideoInfo(null, null, null)
    }
    val info = VideoInfo(mediaPlayer.videoWidth, mediaPlayer.videoHeight, mediaPlayer.duration)
    mediaPlayer.stop()
    mediaPlayer.release()
    return info
  }

  /**
   * Holds the video's size and duration. Fields are null when the player could not be prepared.
   */
  data class VideoInfo(var width: Int?, var height: Int?, var duration: Int?)
}
