/*
 * Drives the gallery screen under Robolectric against MediaStoreProvider filled with 55 media
 * rows, and checks paging, the numbered and masked tiles, and the picks handed back through
 * upload, the camera tile and the folder tile. setUp inserts the rows, opens the activity and
 * waits until the first page is listed, so every test starts from that state. The helpers scroll a
 * position into view before reading or clicking its tile, and settle advances the paused main
 * looper so posted and delayed work runs. Positions 0 and 1 hold the camera and folder tiles, so
 * in setUp's list asset n sits at position 57 - n.
 */
package com.ralrofen.common.activity.gallery

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Looper
import android.provider.MediaStore.Files.FileColumns
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.awaitMain
import com.ralrofen.common.R
import com.ralrofen.libs.gallery.GalleryConstant
import com.ralrofen.libs.gallery.entity.AssetEntity
import com.ralrofen.stubs.media.MediaStoreProvider
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GalleryActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * One tiny JPEG, written as the content of every media file whether it is named .jpg or .mp4.
     */
    private val jpeg = ByteArrayOutputStream().also {
        Bitmap.createBitmap(6, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
    }.toByteArray()
    private lateinit var activity: GalleryActivity
    /**
     * Looked up on every access, so it always reads the current activity's view.
     */
    private val recycler get() = activity.findViewById<RecyclerView>(R.id.recycler)

    /**
     * The adapter's own list: the camera and folder tiles first, then the assets in screen order.
     */
    @Suppress("UNCHECKED_CAST")
    private val data get() = (recycler.adapter as BaseQuickAdapter<AssetEntity, *>).data

    /** 53 images, then 2 videos, newest last: the screen lists videos 55, 54, then images 53 to 1. */
    @Before
    fun setUp() {
        // Registers the provider under the media authority, so the inserts below and the
        // activity's queries reach the same store.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        for (i in 1..55) {
            // Rows 1 to 53 are images (media type 1) and rows 54 and 55 are videos (media type 3,
            // with a 20 000 ms duration); the screen lists them with types 1 and 2.
            val image = i <= 53
            val file = File(app.filesDir, "DCIM/Camera/$i.${if (image) "jpg" else "mp4"}")
            file.parentFile!!.mkdirs()
            file.writeBytes(jpeg)
            app.contentResolver.insert(GalleryConstant.allUri, ContentValues().apply {
                put(FileColumns.DATA, file.path)
                put(FileColumns.MEDIA_TYPE, if (image) 1 else 3)
                put(FileColumns.WIDTH, 600)
                put(FileColumns.HEIGHT, 800)
                put(FileColumns.DURATION, if (image) null else 20_000)
                // Both dates equal the index, so a higher index is newer and is listed earlier.
                put(FileColumns.DATE_ADDED, i)
                put(FileColumns.DATE_MODIFIED, i)
            })
        }
        val intent = Intent(app, GalleryActivity::class.java)
            .putExtra("max_selected_size", 3)
            .putIntegerArrayListExtra("select_type", arrayListOf(1, 2))
        activity = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
        // 52 = the two tiles plus a first page of 50 assets; the other 5 arrive only through load
        // more.
        awaitMain { data.size == 52 }
    }

    /**
     * Advances the paused main looper by virtual time, running delayed work such as the load-more
     * callbacks.
     */
    private fun settle(millis: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun holder(pos: Int): BaseViewHolder {
        // Scrolling and then letting 20 ms pass makes the RecyclerView bind the position;
        // otherwise findViewHolderForAdapterPosition returns null and the cast fails.
        recycler.scrollToPosition(pos)
        settle(20)
        return recycler.findViewHolderForAdapterPosition(pos) as BaseViewHolder
    }

    /**
     * Taps run in the given order, which is the order the picks are numbered and returned.
     */
    private fun tap(vararg pos: Int) = pos.forEach { holder(it).itemView.performClick() }

    /** The tile as shown: its badge number, "masked" or "open". */
    private fun shown(pos: Int): String {
        val h = holder(pos)
        // A visible badge wins over the mask, so a picked tile reads as its number; an open tile
        // must also show its checkbox.
        return when {
            h.getView<View>(R.id.gallery_check).visibility == View.VISIBLE -> h.getView<TextView>(R.id.gallery_check).text.toString()
            h.getView<View>(R.id.v_mask).visibility == View.VISIBLE -> "masked"
            else -> "open".also { assertEquals(View.VISIBLE, h.getView<View>(R.id.cb_check).visibility) }
        }
    }

    /**
     * single() fails when no view, or more than one, carries the UPLOAD text.
     */
    private fun upload() = ArrayList<View>().also {
        activity.window.decorView.findViewsWithText(it, "UPLOAD", View.FIND_VIEWS_WITH_TEXT)
    }.single().performClick()

    @Test
    fun galleryPagesAndReturnsThePicksInOrder() {
        // Videos are type 2 and images type 1, and the newest rows come right after the two tiles.
        assertEquals(listOf(GalleryActivity.typeCamera, GalleryActivity.typeFolder, 2, 2, 1), data.take(5).map { it.type })
        assertEquals(listOf(55L, 54L, 53L), data.subList(2, 5).map { it.id })
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        assertTrue(refresh.autoLoadMore())
        settle()
        // 57 = 2 tiles + all 55 assets, still newest first.
        awaitMain { data.size == 57 }
        assertEquals((55L downTo 1L).toList(), data.drop(2).map { it.id })
        settle()
        // With every row loaded, a further load more is refused.
        assertFalse(refresh.autoLoadMore())

        // With nothing picked, upload leaves the screen open.
        upload()
        assertFalse(activity.isFinishing)
        // Position 6 is id 51 and position 4 is id 53; the result keeps tap order, not screen
        // order.
        tap(6, 4)
        upload()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val picks = shadowOf(activity).resultIntent.getParcelableArrayListExtra<AssetEntity>("selected_assets")!!
        assertEquals(listOf(51L, 53L), picks.map { it.id })
        assertTrue(activity.isFinishing)
    }

    @Test
    fun picksAreNumberedLimitedAndAVideoStandsAlone() {
        val single = Robolectric.buildActivity(GalleryActivity::class.java, Intent(app, GalleryActivity::class.java).putExtra("max_selected_size", 1))
        // The title is plural for a limit of 3 and singular for a limit of 1.
        assertEquals(listOf("Add Photos", "Add Photo"), listOf(activity, single.setup().get()).map { (it.toolbar.getChildAt(1) as TextView).text.toString() })
        tap(6, 4, 5)
        // At 3 image picks every other tile is masked, videos included; badges follow tap order:
        // 51 is 1, 53 is 2, 52 is 3.
        assertEquals(listOf("masked", "masked", "2", "3", "1", "masked"), (2..7).map(::shown))
        // Taps on masked tiles change nothing.
        tap(7, 2)
        assertEquals(listOf(51L, 53L, 52L), activity.selects.map { it.id })
        tap(4)
        // Dropping 53 renumbers the rest (51 to 1, 52 to 2) and unmasks the free images, while
        // videos stay masked as long as an image is picked.
        assertEquals(listOf("masked", "masked", "open", "2", "1", "open"), (2..7).map(::shown))

        // Unpicking 52 and 51 frees the videos; picking video 55 then masks every other tile even
        // though the limit is 3.
        tap(5, 6, 2)
        assertEquals(listOf("1", "masked", "masked", "masked", "masked"), (2..6).map(::shown))
        // With a video picked, taps on the other video and on an image are ignored.
        tap(4, 3)
        assertEquals(listOf(55L), activity.selects.map { it.id })
        tap(2)
        // Unpicking the video opens every tile again.
        assertEquals(listOf("open", "open", "open"), (2..4).map(::shown))
    }

    @Test
    fun tilesHandOffThroughTheRouterAndTheirResultsUpdateThePicks() {
        val perms = arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA, RECORD_AUDIO)
        // Picks 53 first, so the camera result below is added to an existing pick.
        tap(4, 0)
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(perms.toList(), asked.requestedPermissions.toList())
        // Denying all four permissions shows the camera access tip dialog and starts no camera.
        activity.onRequestPermissionsResult(asked.requestCode, perms, IntArray(4) { PackageManager.PERMISSION_DENIED })
        settle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(1, ArrayList<View>().also {
            dialog.window!!.decorView.findViewsWithText(it, app.getString(R.string.camera_access_tip), View.FIND_VIEWS_WITH_TEXT)
        }.size)
        // The first started-for-result entry is the permission request itself; nothing may follow
        // it.
        shadowOf(activity).nextStartedActivityForResult // the permission request
        assertEquals(null, shadowOf(activity).nextStartedActivityForResult)

        shadowOf(app).grantPermissions(*perms)
        tap(0)
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals("/common/galleryCamera", camera.intent.data?.path)
        assertEquals(GalleryActivity.typeCamera, camera.requestCode)
        // The camera is offered images only (type 1), though the gallery allows both types.
        assertEquals(arrayListOf(1), camera.intent.getIntegerArrayListExtra("select_type"))
        val shot = AssetEntity(1, 900L)
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("camera_result", shot))
        // The shot is inserted at the top of the assets, right after the two tiles, and added to
        // the picks after 53.
        assertEquals(shot, data[2])
        assertEquals(listOf(53L, 900L), activity.selects.map { it.id })

        tap(1)
        val folder = shadowOf(activity).nextStartedActivityForResult
        assertEquals("/common/albumFolder", folder.intent.data?.path)
        // The folder screen receives the current picks and the same limit of 3.
        assertEquals(activity.selects, folder.intent.getParcelableArrayListExtra<AssetEntity>("selected_assets"))
        assertEquals(3, folder.intent.getIntExtra("max_selected_size", 0))
        val chosen = arrayListOf(data[10])
        shadowOf(activity).receiveResult(folder.intent, Activity.RESULT_OK, Intent().putExtra("folder_result", chosen))
        // The folder result replaces the picks instead of adding to them.
        assertEquals(chosen, activity.selects)
    }
}
