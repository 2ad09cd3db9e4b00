/*
 * Stand-in for Android's media provider (authority "media"), which Robolectric does not have.
 * One SQLite table of files serves MediaStore's external Files, Images and Video URIs and their
 * item URIs, with the columns the gallery code reads and writes: query with plain or Bundle
 * arguments (SQL selection, sort order, limit), insert, and opening a row's file.
 * Register it with Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media").
 */
package com.ralrofen.stubs.media

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.provider.MediaStore.Files.FileColumns
import android.provider.MediaStore.Images.ImageColumns
import java.io.File
import java.io.FileNotFoundException

/**
 * Turns each URI into a match code, with item URIs offset by ITEM, and select() uses that code to
 * add a bound media-type and id filter ahead of the caller's own selection; openFile() finds its
 * path through that same select(). insert() stores the row first so that its id can name an
 * allocated file, then writes back the file path, bucket and size it derived.
 */
class MediaStoreProvider : ContentProvider() {
    companion object {
        private const val TABLE = "files"
        private const val FILES = 1
        private const val IMAGES = 2
        private const val VIDEO = 3
        private const val ITEM = 10

        private val matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI("media", "external/file", FILES)
            addURI("media", "external/file/#", FILES + ITEM)
            addURI("media", "external/images/media", IMAGES)
            addURI("media", "external/images/media/#", IMAGES + ITEM)
            addURI("media", "external/video/media", VIDEO)
            addURI("media", "external/video/media/#", VIDEO + ITEM)
        }

        // "50" or "50 offset 100", as ContentResolver.QUERY_ARG_SQL_LIMIT is written.
        private val limitPattern =
            Regex("""\s*(\d+)(?:\s+offset\s+(\d+))?\s*""", RegexOption.IGNORE_CASE)
    }

    private class Database(context: Context) : SQLiteOpenHelper(context, "media.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE $TABLE (" +
                    "${FileColumns._ID} INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "${FileColumns.DATA} TEXT, ${FileColumns.DISPLAY_NAME} TEXT, " +
                    "${FileColumns.TITLE} TEXT, ${ImageColumns.DESCRIPTION} TEXT, " +
                    "${FileColumns.MIME_TYPE} TEXT, " +
                    "${FileColumns.MEDIA_TYPE} INTEGER, ${FileColumns.BUCKET_ID} INTEGER, " +
                    "${FileColumns.BUCKET_DISPLAY_NAME} TEXT, ${FileColumns.RELATIVE_PATH} TEXT, " +
                    "${FileColumns.SIZE} INTEGER, ${FileColumns.WIDTH} INTEGER, " +
                    "${FileColumns.HEIGHT} INTEGER, ${FileColumns.ORIENTATION} INTEGER, " +
                    "${FileColumns.DURATION} INTEGER, ${FileColumns.DATE_ADDED} INTEGER, " +
                    "${FileColumns.DATE_MODIFIED} INTEGER, ${FileColumns.DATE_TAKEN} INTEGER, " +
                    "${ImageColumns.LATITUDE} REAL, ${ImageColumns.LONGITUDE} REAL)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }

    private lateinit var database: Database

    override fun onCreate(): Boolean {
        database = Database(context!!)
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
    ): Cursor = select(uri, projection, selection, selectionArgs, sortOrder, null)

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        queryArgs: Bundle?,
        cancellationSignal: CancellationSignal?,
    ): Cursor = select(
        uri,
        projection,
        queryArgs?.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
        queryArgs?.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS),
        queryArgs?.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER),
        queryArgs?.getString(ContentResolver.QUERY_ARG_SQL_LIMIT),
    )

    /**
     * The caller's selection and sort order are SQL as with the real provider; everything this
     * class adds (media type, id, limit) is bound as a parameter.
     */
    private fun select(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
        limit: String?,
    ): Cursor {
        val where = ArrayList<String>()
        val args = ArrayList<String>()
        restrict(uri, where, args)
        if (!selection.isNullOrBlank()) {
            where.add("($selection)")
            selectionArgs?.let { args.addAll(it) }
        }
        val sql = StringBuilder("SELECT ")
            .append(projection?.joinToString(", ") ?: "*")
            .append(" FROM $TABLE")
        if (where.isNotEmpty()) sql.append(" WHERE ").append(where.joinToString(" AND "))
        if (!sortOrder.isNullOrBlank()) sql.append(" ORDER BY ").append(sortOrder)
        if (limit != null) {
            val match = limitPattern.matchEntire(limit)
                ?: throw IllegalArgumentException("Unsupported limit: $limit")
            sql.append(" LIMIT ? OFFSET ?")
            args.add(match.groupValues[1])
            args.add(match.groupValues[2].ifEmpty { "0" })
        }
        return database.readableDatabase.rawQuery(sql.toString(), args.toTypedArray())
    }

    /** Images and video URIs see only their media type; item URIs only their row. */
    private fun restrict(uri: Uri, where: MutableList<String>, args: MutableList<String>) {
        val match = matcher.match(uri)
        require(match != UriMatcher.NO_MATCH) { "Unknown URI: $uri" }
        mediaType(match)?.let {
            where.add("${FileColumns.MEDIA_TYPE} = ?")
            args.add(it.toString())
        }
        if (match > ITEM) {
            where.add("${FileColumns._ID} = ?")
            args.add(ContentUris.parseId(uri).toString())
        }
    }

    private fun mediaType(match: Int): Int? = when (match % ITEM) {
        IMAGES -> FileColumns.MEDIA_TYPE_IMAGE
        VIDEO -> FileColumns.MEDIA_TYPE_VIDEO
        else -> null
    }

    /**
     * Without a _data path the row gets a new empty file under the app's files dir (Pictures for
     * images, Movies otherwise) for the caller to write through openOutputStream. Bucket and size
     * come from the file when not given.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val match = matcher.match(uri)
        require(match != UriMatcher.NO_MATCH && match < ITEM) { "Cannot insert into $uri" }
        val row = ContentValues(values ?: ContentValues())
        mediaType(match)?.let { row.put(FileColumns.MEDIA_TYPE, it) }
        val db = database.writableDatabase
        val id = db.insertOrThrow(TABLE, FileColumns.DATA, row)
        val derived = ContentValues()
        val file = row.getAsString(FileColumns.DATA)?.takeIf { it.isNotEmpty() }?.let { File(it) }
            ?: allocate(id, row).also { derived.put(FileColumns.DATA, it.path) }
        val parent = file.absoluteFile.parentFile
        if (!row.containsKey(FileColumns.BUCKET_DISPLAY_NAME) && parent != null) {
            derived.put(FileColumns.BUCKET_DISPLAY_NAME, parent.name)
            derived.put(FileColumns.BUCKET_ID, parent.path.lowercase().hashCode())
        }
        if (!row.containsKey(FileColumns.SIZE)) derived.put(FileColumns.SIZE, file.length())
        db.update(TABLE, derived, "${FileColumns._ID} = ?", arrayOf(id.toString()))
        return ContentUris.withAppendedId(uri, id)
    }

    private fun allocate(id: Long, row: ContentValues): File {
        val folder = if (row.getAsInteger(FileColumns.MEDIA_TYPE) == FileColumns.MEDIA_TYPE_IMAGE) {
            "Pictures"
        } else {
            "Movies"
        }
        val name = row.getAsString(FileColumns.DISPLAY_NAME) ?: "media"
        // On a device a new item's file goes to shared storage; here it goes under the app's
        // private files dir.
        val file = File(File(context!!.filesDir, folder), "${id}_$name")
        file.parentFile!!.mkdirs()
        file.createNewFile()
        return file
    }

    /** Opens the row's _data file in the given mode ("r", "w", "rw", ...). */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        require(matcher.match(uri) > ITEM) { "Not an item URI: $uri" }
        val path = select(uri, arrayOf(FileColumns.DATA), null, null, null, null)
            .use { if (it.moveToFirst()) it.getString(0) else null }
            ?: throw FileNotFoundException("No media row for $uri")
        val file = File(path)
        if (!file.exists()) throw FileNotFoundException("$path of $uri is gone")
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))
    }

    /**
     * The real provider answers a MIME type here; this one throws for every URI, and update and
     * delete do the same.
     */
    override fun getType(uri: Uri): String? =
        throw UnsupportedOperationException("getType is not used by the gallery code")

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?,
    ): Int = throw UnsupportedOperationException("update is not used by the gallery code")

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        throw UnsupportedOperationException("delete is not used by the gallery code")
}
