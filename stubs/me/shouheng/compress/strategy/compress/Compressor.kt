// Stand-in for the compressor library me.shouheng.compress: the strategy that decodes the source,
// scales it down to fit the maximum width and height, and writes it as a JPEG at the quality into
// a new file of the target folder.
package me.shouheng.compress.strategy.compress

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import me.shouheng.compress.RequestBuilder

class Compressor internal constructor() : RequestBuilder<File>() {
    internal var source: (BitmapFactory.Options) -> Bitmap? = { null }
    internal var quality = 75
    internal var targetDir = ""
    private var config = Bitmap.Config.ARGB_8888
    private var maxWidth = 0
    private var maxHeight = 0
    private var scaleMode = SCALE_LARGER
    private var listener: Callback<File>? = null

    fun setConfig(config: Bitmap.Config): Compressor {
        this.config = config
        return this
    }

    /** 0 or less: no limit. */
    fun setMaxWidth(maxWidth: Int): Compressor {
        this.maxWidth = maxWidth
        return this
    }

    /** 0 or less: no limit. */
    fun setMaxHeight(maxHeight: Int): Compressor {
        this.maxHeight = maxHeight
        return this
    }

    /** SCALE_LARGER (0) fits the image's larger side to its limit; any other mode its smaller side. */
    fun setScaleMode(scaleMode: Int): Compressor {
        this.scaleMode = scaleMode
        return this
    }

    fun setCompressListener(listener: Callback<File>): Compressor {
        this.listener = listener
        return this
    }

    /** Compresses on a background thread; the listener hears onStart, then onSuccess or onError, on the main thread. */
    fun launch() {
        val callback = listener
        val main = Handler(Looper.getMainLooper())
        main.post { callback?.onStart() }
        worker.execute {
            try {
                val file = compress()
                main.post { callback?.onSuccess(file) }
            } catch (e: Exception) {
                main.post { callback?.onError(e) }
            }
        }
    }

    /** Compresses in [context]; null when it fails. */
    suspend fun get(context: CoroutineContext): File? = withContext(context) {
        try {
            compress()
        } catch (e: Exception) {
            null
        }
    }

    private fun compress(): File {
        val options = BitmapFactory.Options().apply { inPreferredConfig = config }
        val bitmap = source(options) ?: throw IOException("the image cannot be decoded")
        val ratio = ratio(bitmap.width, bitmap.height)
        val scaled = if (ratio < 1f) {
            Bitmap.createScaledBitmap(
                bitmap,
                (bitmap.width * ratio).toInt().coerceAtLeast(1),
                (bitmap.height * ratio).toInt().coerceAtLeast(1),
                true
            )
        } else {
            bitmap
        }
        val dir = File(targetDir)
        if (!dir.isDirectory && !dir.mkdirs()) throw IOException("cannot create $targetDir")
        val file = File.createTempFile("compressed_", ".jpg", dir)
        FileOutputStream(file).use {
            if (!scaled.compress(Bitmap.CompressFormat.JPEG, quality, it)) throw IOException("cannot write ${file.name}")
        }
        return file
    }

    private fun ratio(width: Int, height: Int): Float {
        val widthRatio = if (maxWidth > 0) maxWidth.toFloat() / width else 1f
        val heightRatio = if (maxHeight > 0) maxHeight.toFloat() / height else 1f
        val larger = if (width >= height) widthRatio else heightRatio
        val smaller = if (width >= height) heightRatio else widthRatio
        return minOf(1f, if (scaleMode == SCALE_LARGER) larger else smaller)
    }

    companion object {
        private const val SCALE_LARGER = 0

        private val worker = Executors.newCachedThreadPool { Thread(it, "compressor").apply { isDaemon = true } }
    }
}
