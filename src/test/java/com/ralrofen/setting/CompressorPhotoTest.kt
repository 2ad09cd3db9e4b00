/*
 * Tests ImageCompressorUtils.compressByCompressor and CompressorPhoto with bitmaps really encoded
 * and decoded. jpeg writes a solid-color JPEG at quality 100 under filesDir. The first test checks
 * error callbacks for bad paths and the exact bytes written on success. The second checks that
 * start keeps input order, skips the placeholder entry and drops files that fail, and that
 * startByBody builds one "file" part per image.
 */
package com.ralrofen.setting

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity
import com.ralrofen.awaitMain
import com.ralrofen.common.util.ImageCompressorUtils
import java.io.ByteArrayOutputStream
import java.io.File
import okhttp3.MultipartBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** Real decoding, so that a file that is no image fails to compress. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CompressorPhotoTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun jpeg(name: String, width: Int, height: Int) = File(app.filesDir, name).apply {
        outputStream().use {
            // A solid color gives deterministic pixels, so the re-encoded bytes can be compared
            // exactly.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 90, 40)) }
                .compress(Bitmap.CompressFormat.JPEG, 100, it)
        }
    }

    @Test
    fun compressByCompressor_reportsAnEmptyOrUnreadablePath_andWritesQuality60IntoTheCache() {
        val errors = mutableListOf<Throwable>()
        val results = mutableListOf<File>()
        val callback = object : ImageCompressorUtils.Callback<File> {
            override fun onStart() {}
            override fun onSuccess(result: File) {
                results += result
            }
            override fun onError(throwable: Throwable) {
                errors += throwable
            }
        }
        ImageCompressorUtils.compressByCompressor("", callback)
        // Errors are counted right after each call, so an empty or missing path reports onError
        // before compressByCompressor returns.
        assertEquals(1, errors.size)
        ImageCompressorUtils.compressByCompressor(File(app.filesDir, "gone.jpg").path, callback)
        assertEquals(2, errors.size)

        val source = jpeg("source.jpg", 40, 30)
        ImageCompressorUtils.compressByCompressor(source.path, callback)
        // Success arrives asynchronously and is polled.
        awaitMain { results.isNotEmpty() }
        assertEquals(app.cacheDir, results[0].parentFile)
        val options = BitmapFactory.Options().apply { inPreferredConfig = Bitmap.Config.RGB_565 }
        val expected = ByteArrayOutputStream().also {
            // The expected bytes come from decoding as RGB_565 and writing a JPEG at quality 60.
            // The result must match that output byte for byte, in the cache dir.
            BitmapFactory.decodeFile(source.path, options).compress(Bitmap.CompressFormat.JPEG, 60, it)
        }.toByteArray()
        assertArrayEquals(expected, results[0].readBytes())
    }

    @Test
    fun start_skipsThePlaceholderKeepsOrderDropsFailures_startByBodyGivesFileParts() {
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val wide = jpeg("wide.jpg", 80, 60)
        val small = jpeg("small.jpg", 20, 10)
        val broken = File(app.filesDir, "broken.jpg").apply { writeText("no image") }
        var files: List<File>? = null
        // Of four entries, "photo_placeHolder" is skipped and the non-image file is dropped. That
        // leaves wide then small, with widths 80 and 20 kept.
        CompressorPhoto().start(owner, listOf(wide.path, "photo_placeHolder", broken.path, small.path)) { files = it }
        awaitMain { files != null }
        assertEquals(listOf(80, 20), files!!.map { BitmapFactory.decodeFile(it.path).width })

        var body: MultipartBody? = null
        CompressorPhoto().startByBody(owner, listOf(wide.path, small.path)) { body = it.build() }
        awaitMain { body != null }
        assertEquals(
            listOf("file", "file"),
            body!!.parts.map { it.headers!!["Content-Disposition"]!!.substringAfter("name=\"").substringBefore("\"") }
        )
    }
}
