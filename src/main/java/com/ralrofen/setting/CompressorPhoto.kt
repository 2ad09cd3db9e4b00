/*
 * Compresses the given image paths inside a lifecycle-bound coroutine and passes the resulting
 * files to a callback once all are done. startByBody reuses start and wraps those files as parts
 * of a multipart form builder.
 */
package com.ralrofen.setting

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ralrofen.common.util.ImageCompressorUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class CompressorPhoto {

    fun start(lifecycleOwner: LifecycleOwner, photos: List<String>, result: (List<File>) -> Unit) {
        lifecycleOwner.lifecycleScope.launch {
            val list = arrayListOf<File>()
            photos.forEach { photoPath ->
                if (photoPath != "photo_placeHolder") {
                    // The async block is awaited at once, so compressions run one after another in
                    // input order; a null result is dropped, so the list can be shorter than
                    // photos.
                    async {
                        ImageCompressorUtils.getCompressor(filePath = photoPath)?.get(
                            Dispatchers.IO
                        )
                    }.await()?.let { file ->
                        list += file
                    }
                }
            }
            result(list)
        }
    }

    fun startByBody(
        lifecycleOwner: LifecycleOwner,
        photos: List<String>,
        result: (MultipartBody.Builder) -> Unit
    ) {
        start(lifecycleOwner, photos) { files ->
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            // Every part uses the field name "file", and file names come from the clock, so parts
            // added in the same millisecond share a name.
            files.forEach { file ->
                builder.addFormDataPart(
                    "file",
                    "IMG_${System.currentTimeMillis()}",
                    file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                )
            }
            result(builder)
        }
    }

}
