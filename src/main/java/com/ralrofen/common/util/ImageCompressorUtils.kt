/*
 * Compresses an image, given either a file path or (on API 29 and later) a content URI string,
 * into the app's cache directory with the Compress library. compressByCompressor rejects empty
 * paths and asks getCompressor for a configured Compressor. It then forwards the library's
 * callbacks to the caller's Callback and launches the job. getCompressor chooses the source (a
 * rotated bitmap, raw bytes or a file) and reads its original dimensions. It applies quality 60,
 * those dimensions as the size limits, and the shared scaleMode and config fields.
 */
package com.ralrofen.common.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.ralrofen.libs.BaseApplication
import java.io.File
import java.io.IOException
import me.shouheng.compress.Compress
import me.shouheng.compress.RequestBuilder
import me.shouheng.compress.strategy.Strategies
import me.shouheng.compress.strategy.compress.Compressor

object ImageCompressorUtils {

    /**
     * Passed to setScaleMode on every compressor built here, so all callers of this singleton
     * share it.
     */
    private var scaleMode = 0

    /**
     * RGB_565 stores no alpha channel and uses two bytes per pixel; passed to setConfig for every
     * request.
     */
    private var config = Bitmap.Config.RGB_565

    /**
     * Empty paths, and paths that getCompressor cannot read, are reported through
     * callback.onError and no compression starts.
     */
    fun compressByCompressor(filePath: String, callback: Callback<File>, context: Context = BaseApplication.gContext) {
        if (filePath.isEmpty()) {
            callback.onError(IOException("filePath is null or empty"))
            return
        }
        // 构建压缩参数对象
        getCompressor(context, filePath)?.run {
            // 设置进度回调
            setCompressListener(object : RequestBuilder.Callback<File> {
                // Each library event is forwarded unchanged to the caller's Callback.
                override fun onStart() {
                    callback.onStart()
                }

                override fun onSuccess(result: File) {
                    callback.onSuccess(result)
                }

                override fun onError(throwable: Throwable) {
                    callback.onError(throwable)
                }
            })
            // 开始压缩
            launch()
        } ?: callback.onError(IOException("cannot read $filePath"))
    }

    /**
     * Returns null only from the URI branch, when neither a bitmap nor bytes could be read; the
     * file branch always returns a compressor, whether or not decodeFile could read the bounds.
     */
    fun getCompressor(context: Context = BaseApplication.gContext, filePath: String = ""): Compressor? {
        val options: BitmapFactory.Options = BitmapFactory.Options()
        // With inJustDecodeBounds set, BitmapFactory only fills outWidth and outHeight without
        // allocating pixels, which is all the later size limits need.
        options.inJustDecodeBounds = true
        options.inSampleSize = 1
        var compress: Compress
        val width: Int
        val height: Int
        // On API 29 and later, any path that is not an existing regular file is parsed as a
        // content URI.
        if (Build.VERSION.SDK_INT >= 29 && !File(filePath).isFile) {
            val uri = Uri.parse(filePath)
            var bitmap: Bitmap? = null
            var bos: ByteArray? = null
            try {
                // If the resolver or stream is missing, bitmap and bos both stay null and the
                // method returns null below; use closes the stream.
                context.contentResolver?.openInputStream(uri)?.use {
                    val degree: Int = PhotoRotateUtils.readPictureDegree(it)
                    bitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
                    bitmap = bitmap?.let { source -> PhotoRotateUtils.rotaingImageView(degree, source) }
                    bos = it.readBytes()
                }
            } catch (e: Exception) {
                // A read failure is only logged; whatever was assigned before it still decides
                // which branch runs below.
                e.printStackTrace()
            }

            // The bitmap source is preferred, and its limits come from the bitmap returned by
            // rotaingImageView.
            if (bitmap != null && bos != null) {
                width = bitmap!!.width
                height = bitmap!!.height
                compress = Compress.with(context, bitmap!!)
            } else if (bos != null) {
                // Bounds-only decode of the bytes, used just to read the width and height.
                BitmapFactory.decodeByteArray(bos, 0, bos!!.size, options)
                width = options.outWidth
                height = options.outHeight

                compress = Compress.with(context, bos!!)
            } else {
                return null
            }
        } else {
            val file = File(filePath)
            BitmapFactory.decodeFile(file.absolutePath, options)
            width = options.outWidth
            height = options.outHeight

            compress = Compress.with(context, file)
        }
        // The max width and height equal the source's own dimensions; output goes to
        // context.cacheDir.
        return compress.setQuality(60)// 压缩质量
            .setTargetDir(context.cacheDir.toString())// 缓存路径
            .strategy(Strategies.compressor())// 压缩策略
            .setConfig(config)// 压缩配置
            .setMaxWidth(width)// 最大宽度
            .setMaxHeight(height)// 最大高度
            .setScaleMode(scaleMode)// 缩放模式
            .apply {
                options.inJustDecodeBounds = false
            }
    }

    /**
     * 压缩结果回调
     */
    interface Callback<T> {
        fun onStart()
        fun onSuccess(result: T)
        fun onError(throwable: Throwable)
    }
}
