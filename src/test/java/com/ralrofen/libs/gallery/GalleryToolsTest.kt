/*
 * Exercises the gallery query helpers against a stub media provider. setUp registers
 * MediaStoreProvider under the authority "media" and encodes one small JPEG. add writes those
 * bytes to a real file and inserts a matching media row, so each test can check both the query
 * filters and the check that skips rows whose file is gone. The cases cover the type condition and
 * its bound arguments, newest-first paging on both SDK paths, album covers, saving images, and
 * GallerySource delivering a page on the main looper.
 */
package com.ralrofen.libs.gallery

import android.content.ContentUris
import android.content.ContentValues
import android.graphics.Bitmap
import android.os.Build
import android.os.Looper
import android.provider.MediaStore.Files.FileColumns
import androidx.exifinterface.media.ExifInterface
import com.ralrofen.libs.gallery.entity.AlbumEntity
import com.ralrofen.libs.gallery.entity.AssetEntity
import com.ralrofen.stubs.media.MediaStoreProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GalleryToolsTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Set again in setUp before each test. savedImagesAreInsertedAndReadBack replaces it with
     * EXIF-tagged bytes before it compares saved files.
     */
    private lateinit var jpeg: ByteArray

    @Before
    fun setUp() {
        // The resolver inserts and queries below go to this stub provider rather than a real media
        // store.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        jpeg = ByteArrayOutputStream().also {
            // The image is 60x80 and compressed at quality 90. The saved-image test expects
            // exactly these dimensions back.
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()
    }

    /** A real file under the files dir (its folder is the bucket) and its media row. */
    private fun add(
        path: String,
        modified: Long,
        width: Int = 600,
        height: Int = 800,
        durationMs: Long? = null,
    ): Long {
        val file = File(context.filesDir, path).apply {
            parentFile!!.mkdirs()
            writeBytes(jpeg)
        }
        // A null duration marks an image row, with media type 1 and image/jpeg. Any duration makes
        // a video row, with media type 3 and video/mp4.
        val image = durationMs == null
        val values = ContentValues().apply {
            put(FileColumns.DATA, file.path)
            put(FileColumns.DISPLAY_NAME, file.name)
            put(FileColumns.MEDIA_TYPE, if (image) 1 else 3)
            put(FileColumns.MIME_TYPE, if (image) "image/jpeg" else "video/mp4")
            put(FileColumns.WIDTH, width)
            put(FileColumns.HEIGHT, height)
            put(FileColumns.DURATION, durationMs)
            // Both dates get the same value. The tests use it as the sort key, so a larger number
            // means a newer asset.
            put(FileColumns.DATE_ADDED, modified)
            put(FileColumns.DATE_MODIFIED, modified)
        }
        // parseId reads the row id from the end of the returned URI. These ids are what the list
        // assertions compare.
        return ContentUris.parseId(context.contentResolver.insert(GalleryConstant.allUri, values)!!)
    }

    /**
     * The !! throws if a query returned null, so that case is not mistaken for an empty list.
     */
    private fun ids(list: List<AssetEntity>?) = list!!.map { it.id }

    @Test
    fun typeConditionBindsItsValuesInPlaceholderOrder() {
        val args = arrayListOf<String>()
        val cond = GalleryToolsQ.getCondFromType(arrayListOf(1, 2), args)
        // Type 1 contributes five values and type 2 three, in list order. The number of "?" in the
        // condition must equal the argument count, because the values bind by position.
        assertEquals(listOf("1", "600", "10000", "800", "10000", "3", "10000", "30000"), args)
        assertEquals(args.size, cond.count { it == '?' })

        val image = add("DCIM/Camera/a.jpg", 1)
        // These are boundary rows. Width 599 is excluded where 600 passes, and 30001 ms is
        // excluded where 30000 passes.
        add("DCIM/Camera/narrow.jpg", 2, width = 599)
        val video = add("DCIM/Camera/v.mp4", 3, durationMs = 30_000)
        add("DCIM/Camera/long.mp4", 4, durationMs = 30_001)
        val shot = add("Pictures/Screenshots/s.jpg", 5)
        // With the default types and no album, both images and videos from every folder come back
        // newest first: shot (5), video (3), image (1).
        assertEquals(listOf(shot, video, image), ids(GalleryToolsQ.getAssetList(context, page = 0)))
        val videos = GalleryToolsQ.getAssetList(context, arrayListOf(2), page = 0)
        assertEquals(listOf(video), ids(videos))
        // The album name binds to the selection's leading "?", before the type values.
        assertEquals(
            listOf(image),
            ids(GalleryToolsQ.getAssetList(context, arrayListOf(1), "Camera", page = 0))
        )
    }

    @Test
    fun assetPagesAreNewestFirstAndSkipGoneFiles() {
        // 120 rows dated 1..120, so the last one added is the newest.
        val added = (1..120).map { add("DCIM/Camera/$it.jpg", it.toLong()) }
        val pages = (0..2).map { ids(GalleryToolsQ.getAssetList(context, page = it)) }
        // The page size is 50, so 120 rows split into 50, 50 and 20.
        assertEquals(listOf(50, 50, 20), pages.map { it.size })
        assertEquals(added.reversed(), pages.flatten())
        // The pre-Q path pages through "LIMIT n OFFSET m" in the sort order.
        assertEquals(pages, (0..2).map { ids(GalleryTools.getAssetList(context, page = it)) })
        // On Q the query has no limit, so each page starts at its offset in the cursor.
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is a static final field. ReflectionHelpers overwrites it so the Q branch runs,
        // and the finally restores it so later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.Q)
        try {
            assertEquals(pages, (0..2).map { ids(GalleryToolsQ.getAssetList(context, page = it)) })
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }

        // The row stays in the provider, but its file is gone. Page 0 drops it without pulling in
        // row 51, so it holds 49 ids, indices 1..49 of the reversed list.
        File(context.filesDir, "DCIM/Camera/120.jpg").delete()
        val firstPage = GalleryToolsQ.getAssetList(context, page = 0)
        assertEquals(added.reversed().subList(1, 50), ids(firstPage))
    }

    @Test
    fun albumsTakeTheNewestExistingFileAsCoverOncePerBucket() {
        add("DCIM/Camera/new.jpg", 5)
        val cover = add("DCIM/Camera/old.jpg", 4)
        val shot = add("Pictures/Screenshots/s.jpg", 3)
        add("DCIM/Camera/v.mp4", 6, durationMs = 20_000)
        val clip = add("Movies/Clips/c.mp4", 2, durationMs = 20_000)
        // The expected albums show each bucket once. Camera's cover is old.jpg even though the
        // Camera video is dated 6, and new.jpg is passed over because its file was deleted.
        File(context.filesDir, "DCIM/Camera/new.jpg").delete()

        val albums = GalleryToolsQ.getAlbumList(context, arrayListOf(1, 2), 30, 10)
        assertEquals(
            listOf(
                AlbumEntity("Camera", GalleryToolsQ.getUri(cover, 1)),
                AlbumEntity("Screenshots", GalleryToolsQ.getUri(shot, 1)),
                AlbumEntity("Clips", GalleryToolsQ.getUri(clip, 2)),
            ),
            albums
        )
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun savedImagesAreInsertedAndReadBack() {
        // The source file sits outside the media store and carries an EXIF rotate-90 tag. Both
        // saves start from it.
        val source = File(context.cacheDir, "edit/b.jpg")
        source.parentFile!!.mkdirs()
        source.writeBytes(jpeg)
        ExifInterface(source.path).apply {
            setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_90.toString())
            saveAttributes()
        }
        // The saved files must match these tagged bytes exactly, so the expected bytes are taken
        // after the tag is written.
        jpeg = source.readBytes()
        val fromBytes = GalleryToolsQ.saveImage(context, jpeg, "a.jpg", "from bytes")!!
        val fromPath = GalleryToolsQ.saveImage(context, source.path, "b.jpg", "from a path")!!

        for ((entity, title) in listOf(fromBytes to "a.jpg", fromPath to "b.jpg")) {
            // Orientation 90 comes from the EXIF tag. Width and height stay 60x80 as stored and
            // are not swapped.
            assertEquals(listOf(1, 60, 80, title, "image/jpeg", 90),
                listOf(entity.type, entity.width, entity.height, entity.title, entity.mimeType, entity.orientation))
            assertEquals(entity.modifiedDate, entity.dateAdded)
            assertArrayEquals(jpeg, File(entity.path).readBytes())
        }
        assertNotEquals(fromBytes.id, fromPath.id)
        // Saving from a path writes a new file; it does not register the source where it lies.
        assertNotEquals(source.path, fromPath.path)
    }

    @Test
    fun gallerySourceDeliversPagesOnTheMainThread() {
        val added = (1..3).map { add("DCIM/Camera/$it.jpg", it.toLong()) }
        var page: List<AssetEntity>? = null
        var onMain = false
        // Of three rows ordered newest first, only the oldest, added[0], is expected in the
        // delivered page.
        GallerySource(context, arrayListOf(1), 30, 10).loadAssetEntity(1, 2) {
            page = it
            onMain = Looper.myLooper() == Looper.getMainLooper()
        }
        // Work posted to the main looper runs only when the test idles it. The loop therefore
        // idles repeatedly until the page arrives or five seconds pass.
        val deadline = System.currentTimeMillis() + 5_000
        while (page == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf(added[0]), ids(page))
        assertTrue(onMain)
    }
}
