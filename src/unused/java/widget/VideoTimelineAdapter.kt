/*
 * Shows a video as a strip of thumbnails, one item per whole second of its length. The item count
 * comes from the retriever's duration metadata. Each bound item asks Glide to decode the frame at
 * that second from the file, scaled and cropped to the item width and the timeline height. A
 * separate background routine can pull the same frames through the retriever into a map keyed by
 * second.
 */
package widget

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.dimen
import com.ralrofen.libs.utils.Flog
import com.ralrofen.record_video.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VideoTimelineAdapter(
    private val mediaMetadataRetriever: MediaMetadataRetriever,
    videoPath: String?,
    val itemWidth: Int,
) :
    RecyclerView.Adapter<VideoTimelineAdapter.ViewHolder>() {
    /**
     * Read once, on the first getItemCount call, in milliseconds; it becomes 0 when the metadata
     * is missing.
     */
    private var duration: Int? = null

    private val TAG = "视频"

    private val bitmaps = HashMap<Int, Bitmap>()

    private val file = File(videoPath)
    private var imageHeight =
        BaseApplication.gContext.dimen(R.dimen.edit_video_timeline_height)

    // Extracts one frame per second of video in the background and caches it by index.
    private fun readImages() {
        GlobalScope.launch(Dispatchers.IO) {
            // Second i is requested at i * 1,000,000 microseconds, so index 3 maps to 3,000,000
            // µs.
            for (i in 0..itemCount)
                if (bitmaps[i] == null) {
                    val frameAtTime =
                        if (Build.VERSION_CODES.O_MR1 <= Build.VERSION.SDK_INT) {
                            mediaMetadataRetriever.getScaledFrameAtTime(
                                i * 1000000L,
                                MediaMetadataRetriever.OPTION_CLOSEST_SYNC,
                                itemWidth, imageHeight
                            )
                        } else mediaMetadataRetriever.getFrameAtTime(i * 1000000L)
                    // A null frame is skipped, leaving the index absent so the null check above
                    // would retry it on another pass.
                    frameAtTime?.let {
                        bitmaps[i] = it
                        Flog.d(TAG, "预先获取帧图---$i")
                    }
                }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.iv0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_edit_video_timeline,
                parent, false
            )
        // Fixes every item to itemWidth so each second of video takes the same width on screen.
        view.layoutParams.width = itemWidth
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Glide's frame() takes microseconds, so position 2 loads the frame at 2,000,000 µs.
        Glide.with(holder.image).asBitmap().load(file)
            .frame(1000000 * position.toLong()).override(itemWidth, imageHeight).centerCrop()
            .into(holder.image)
    }

    override fun getItemCount(): Int {
        if (null == duration) {
            val durationStr =
                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            Flog.d(TAG, "durationStr=$durationStr")
            duration = durationStr?.toInt() ?: 0
        }
        // Integer division drops a partial last second: 4,500 ms gives 4 items, and anything under
        // 1,000 ms gives none.
        return duration!! / 1000
    }
}
