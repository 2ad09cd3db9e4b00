/*
 * Tests the public and private photo fragments, which list a user's photos with an add tile, let
 * the user reorder them by drag, open a gallery on tap and start uploads. Each test starts a
 * LocalServer holding the user's photos, hosts a fragment and reads its rv_photos list. Reordering
 * is driven straight through ManagePhotoItemTouchHelperCallback and checked in both UserManager
 * and the server after awaitMain. The class itself subscribes to PhotoUploadSuccessEvent but
 * registers only in the upload test, where it runs UploadPhotoService by hand from the intent the
 * fragment started.
 */
package com.ralrofen.user.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ralrofen.awaitMain
import com.ralrofen.common.badgeview.QBadgeView
import com.ralrofen.common.data.entity.BadgeEntity
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.event.PhotoUploadSuccessEvent
import com.ralrofen.common.event.SelectedMutablePhotoEvent
import com.ralrofen.common.manager.BadgeManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.startServer
import com.ralrofen.stubs.server.LocalServer
import com.ralrofen.user.R
import com.ralrofen.user.adapter.ManagePhotoAdapter
import com.ralrofen.user.dialog.GalleryPhotoDialog
import com.ralrofen.user.service.UploadPhotoService
import com.ralrofen.user.utils.ManagePhotoItemTouchHelperCallback
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ManagePhotoFragmentsTest {

    private val app = RuntimeEnvironment.getApplication()
    private var server: LocalServer? = null
    /**
     * Filled by onUpload while this test instance is registered on EventBusHelper.
     */
    private val uploads = mutableListOf<PhotoUploadSuccessEvent>()

    @Subscribe
    fun onUpload(event: PhotoUploadSuccessEvent) {
        uploads += event
    }

    @After
    fun tearDown() {
        server?.stop()
        EventBusHelper.unregister(this)
    }

    /**
     * Builds count photos whose attachId is the prefix followed by 1 to count, for example p1, p2,
     * p3.
     */
    private fun photos(prefix: String, count: Int) =
        (1..count).map { PhotoEntity(attachId = "$prefix$it") }.toMutableList()

    /**
     * Returns the host activity, so results can be delivered to it, together with the fragment's
     * photo list.
     */
    private fun host(fragment: Fragment): Pair<Activity, RecyclerView> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to fragment.requireView().findViewById(R.id.rv_photos)
    }

    private fun RecyclerView.tap(position: Int) {
        // Idling first lets pending adapter updates lay out the row before its view holder is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** Drags the photo at from to the place to, step by step, as ItemTouchHelper does. */
    private fun RecyclerView.drag(from: Int, to: Int) {
        // The same dragged holder moves one place per onMove, for each step from from + 1 up to
        // to, so a from that is not below to moves nothing; clearView then ends the drag, after
        // which the tests find the new order in UserManager and on the server.
        val callback = ManagePhotoItemTouchHelperCallback(adapter as ManagePhotoAdapter)
        val dragged = findViewHolderForAdapterPosition(from)!!
        for (step in from + 1..to) callback.onMove(this, dragged, findViewHolderForAdapterPosition(step)!!)
        callback.clearView(this, dragged)
    }

    /**
     * The position the gallery dialog opened on, read from its ViewPager2.
     */
    private fun latestGalleryPosition() =
        (ShadowDialog.getLatestDialog() as GalleryPhotoDialog).findViewById<ViewPager2>(R.id.vp_photos).currentItem

    /**
     * Reads the next started activity from the application shadow, where the route intents land.
     */
    private fun nextRoute() = shadowOf(app).nextStartedActivity

    @Test
    fun publicPhotos_reorderMakesAvatar_tapViews_otherTypeIgnored() {
        server = startServer(UserEntity(userId = "u1", photos = photos("p", 3)))
        val (activity, rv) = host(PublicPhotoFragment())
        // Three photos give four items, with the add tile after the photos.
        assertEquals(4, rv.adapter!!.itemCount)
        assertTrue((rv.adapter as ManagePhotoAdapter).isAddTile(3))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_tip).visibility)

        // Moving p1 from first to third place makes p2 the first photo and the avatar, both
        // locally and on the server.
        rv.drag(0, 2)
        val local = UserManager.getInstance().user!!.photos
        awaitMain { local.map { it.avatar } == listOf(true, false, false) }
        assertEquals(listOf("p2", "p3", "p1"), local.map { it.attachId })
        assertEquals(listOf("p2", "p3", "p1"), server!!.user("u1")!!.photos.map { it.attachId })
        assertTrue(server!!.user("u1")!!.photos[0].avatar)
        // With the tile last, list position 1 opens the gallery at photo 1.
        rv.tap(1)
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById<View>(R.id.tv_avatar).visibility)
        assertEquals(1, latestGalleryPosition())

        // The public fragment ignores a selection of type 2, which the private fragment does act
        // on, so no service starts.
        EventBusHelper.post(SelectedMutablePhotoEvent(2, photos("n", 1)))
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun publicAddTile_routesAndUploadsThroughTheService() {
        server = startServer(UserEntity(userId = "u1", photos = photos("p", 3)))
        val (activity, rv) = host(PublicPhotoFragment())
        // Storage permissions are granted before the add tile is tapped.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        rv.tap(3)
        val route = nextRoute()
        assertEquals("/common/addPhoto", route.data?.path)
        val picked = File(app.filesDir, "new.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The result mimics the add-photo screen: the picked file, a caption and type 1.
        val result = Intent().putExtra("photos", arrayListOf(PhotoEntity(url = picked.path)))
            .putExtra("about", "Beach").putExtra("type", 1)
        shadowOf(activity).receiveResult(route, Activity.RESULT_OK, result)
        val start = shadowOf(app).nextStartedService
        assertEquals(UploadPhotoService::class.java.name, start.component?.className)
        assertEquals("Beach", start.getStringExtra("PHOTO_CAPTION"))

        EventBusHelper.register(this)
        // The service is run by hand from the started intent, and the test waits until it stops
        // itself.
        val service = Robolectric.buildService(UploadPhotoService::class.java, start).create().startCommand(0, 1).get()
        awaitMain { shadowOf(service).isStoppedBySelf }
        assertEquals(1, uploads.single().photoType)
        // The uploaded photo is added after the three existing ones with its caption, and the list
        // grows to four photos plus the tile.
        assertEquals(listOf("", "", "", "Beach"), server!!.user("u1")!!.photos.map { it.about })
        assertEquals(4, UserManager.getInstance().user!!.photos.size)
        assertEquals(5, rv.adapter!!.itemCount)
    }

    @Test
    fun privatePhotos_badgeRequestsRouteAddReorder() {
        server = startServer(UserEntity(userId = "u1", privateAlbum = photos("q", 3)))
        // Three pending requests show the red point, and the QBadgeView next to it holds 3.
        BadgeManager.getInstance().badgeLiveData.value = BadgeEntity(newRequestedPriAlbum = 3)
        val (activity, rv) = host(PrivatePhotoFragment())
        val redPoint = activity.findViewById<View>(R.id.tv_red_point)
        assertEquals(View.VISIBLE, redPoint.visibility)
        assertEquals("3", ((redPoint.parent as ViewGroup).getChildAt(1) as QBadgeView).contentDescription)

        activity.findViewById<View>(R.id.ll_request).performClick()
        assertEquals("/user/privateAlbumRequest", nextRoute().data?.path)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // With 3 private photos the add tile is at position 3, and the add route allows up to 4
        // photos to be picked.
        rv.tap(3)
        assertEquals(4, nextRoute().getIntExtra("maxSelect", 0))
        rv.tap(2)
        assertEquals(2, latestGalleryPosition())

        rv.drag(0, 2)
        awaitMain { server!!.user("u1")!!.privateAlbum.map { it.attachId } == listOf("q2", "q3", "q1") }
        // In the private fragment, a type-2 selection with a caption starts the upload service
        // with type 2.
        EventBusHelper.post(SelectedMutablePhotoEvent(2, photos("n", 1), "Hi"))
        assertEquals(2, shadowOf(app).nextStartedService.getIntExtra("type", 0))
    }

    @Test
    fun fullAlbums_putTheAddTileFirstAndShiftPositions() {
        // With 12 public and 18 private photos, both lists put the add tile first.
        server = startServer(UserEntity(userId = "u1", photos = photos("p", 12), privateAlbum = photos("q", 18)))
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val (_, publicRv) = host(PublicPhotoFragment())
        assertTrue((publicRv.adapter as ManagePhotoAdapter).isAddTile(0))
        // With the tile at 0, every photo sits one place later: dragging 1 to 3 moves p1 behind p2
        // and p3, and list position 1 opens the gallery at photo 0.
        publicRv.drag(1, 3)
        awaitMain { UserManager.getInstance().user!!.photos[0].avatar }
        assertTrue(server!!.user("u1")!!.photos[0].avatar)
        assertEquals(listOf("p2", "p3", "p1", "p4"), server!!.user("u1")!!.photos.take(4).map { it.attachId })
        publicRv.tap(1)
        assertEquals(0, latestGalleryPosition())

        val (_, privateRv) = host(PrivatePhotoFragment())
        privateRv.tap(0)
        // With 18 private photos, the add route allows only 2 more.
        assertEquals(2, nextRoute().getIntExtra("maxSelect", 0))
    }
}
