package com.ralrofen.common.util

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.IOException
import java.io.InputStream

object PhotoRotateUtils {

    /**
     * The rotation the image's EXIF orientation asks for, in degrees; 0 when it has none.
     */
    fun readPictureDegree(inputStream: InputStream): Int = try {
        ExifInterface(inputStream).rotationDegrees
    } catch (e: IOException) {
        0
    }

    /**
     * The bitmap turned clockwise by degree; the same bitmap for 0.
     */
    fun rotaingImageView(degree: Int, bitmap: Bitmap): Bitmap {
        if (degree == 0) return bitmap
        val matrix = Matrix().apply { postRotate(degree.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
