/*
 * A started service that uploads photos in the background and keeps the signed-in user's albums in
 * step. Each onStartCommand parses its intent, counts one more upload, compresses the local files
 * and sends them as one multipart request with the album type and caption. The service is also its
 * own LifecycleOwner: it is STARTED from onCreate to onDestroy and is handed to
 * HttpResultSubscriber as the owner. uploading counts requests in flight, and the service stops
 * itself only when the last one finishes.
 */
package com.ralrofen.user.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.event.PhotoUploadSuccessEvent
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.setting.CompressorPhoto

/**
 * Uploads the photos of "photoList" (JSON of PhotoEntity whose url is a local path) to the album of
 * "type" (1 public, 2 private) with the caption "PHOTO_CAPTION": compresses them, sends them, adds
 * the server's photos to the signed-in user, posts PhotoUploadSuccessEvent(type) and stops once
 * its last upload ends.
 */
class UploadPhotoService : Service(), LifecycleOwner {

    private val lifecycleRegistry = LifecycleRegistry(this)
    /**
     * Incremented per start and decremented in each request's finish. For example, two starts give
     * 2, the first finish leaves 1, and the second gives 0 and calls stopSelf.
     */
    private var uploading = 0

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    override fun onCreate() {
        super.onCreate()
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A missing extra gives null JSON, which Gson turns into null, so the list ends up empty.
        val photos: List<PhotoEntity> = Gson().fromJson<List<PhotoEntity>>(
            intent?.getStringExtra("photoList"),
            object : TypeToken<List<PhotoEntity>>() {}.type
        ) ?: listOf()
        // Any type other than 2 goes to the public photos below.
        val type = intent?.getIntExtra("type", 1) ?: 1
        val caption = intent?.getStringExtra("PHOTO_CAPTION") ?: ""
        // Counted before compression begins, so an upload still compressing keeps the service from
        // stopping.
        uploading++
        CompressorPhoto().startByBody(this, photos.map { it.url }) { builder ->
            builder.addFormDataPart("type", type.toString()).addFormDataPart("about", caption)
            ApiService.api.uploadPhotos(builder.build()).compose(RxUtil.ioMain()).subscribe(
                HttpResultSubscriber(this, { album ->
                    UserManager.getInstance().user?.let {
                        // The server's photos are appended to the in-memory user; nothing is added
                        // when no user is signed in.
                        if (type == 2) it.privateAlbum.addAll(album.photos) else it.photos.addAll(album.photos)
                    }
                    // Posted after the user is updated, so receivers see the new photos.
                    EventBusHelper.post(PhotoUploadSuccessEvent(type))
                }, finish = {
                    if (--uploading == 0) stopSelf()
                })
            )
        }
        // If the process is killed, the service is not restarted and pending uploads are not
        // redelivered.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Moving to DESTROYED ends anything bound to this lifecycle, such as the request
        // subscribers.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        super.onDestroy()
    }
}
