// Stand-in for the compressor library me.shouheng.compress: the entry that takes the source image
// (a bitmap, encoded bytes or a file), the JPEG quality and the target folder, and hands them to
// a strategy.
package me.shouheng.compress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import me.shouheng.compress.strategy.compress.Compressor

class Compress private constructor(context: Context, private val source: (BitmapFactory.Options) -> Bitmap?) {
    private var quality = 75
    private var targetDir = context.cacheDir.toString()

    fun setQuality(quality: Int): Compress {
        this.quality = quality
        return this
    }

    fun setTargetDir(targetDir: String): Compress {
        this.targetDir = targetDir
        return this
    }

    fun strategy(compressor: Compressor): Compressor {
        compressor.source = source
        compressor.quality = quality
        compressor.targetDir = targetDir
        return compressor
    }

    companion object {
        @JvmStatic
        fun with(context: Context, bitmap: Bitmap) = Compress(context) { bitmap }

        @JvmStatic
        fun with(context: Context, bytes: ByteArray) =
            Compress(context) { BitmapFactory.decodeByteArray(bytes, 0, bytes.size, it) }

        @JvmStatic
        fun with(context: Context, file: File) = Compress(context) { BitmapFactory.decodeFile(file.absolutePath, it) }
    }
}
