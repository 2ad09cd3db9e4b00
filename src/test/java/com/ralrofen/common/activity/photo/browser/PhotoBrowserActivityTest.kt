/*
 * Exercises the photo browser opened through its route link against the local server, with three
 * users and the signed-in user me. A Recorder on the bus collects the events the screen posts, and
 * the helpers wait either for a new UpdateUserStateEvent or for a page to be bound before reading
 * it. open replaces the activity field, so after each reopen every helper reads the newest screen.
 * The counter in tv_count adds the private album size to the public photos, while the pager holds
 * only the pages that are built: u3 shows 1 / 4 on 2 pages.
 */
package com.ralrofen.common.activity.photo.browser

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ralrofen.awaitMain
import com.ralrofen.common.R
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.event.CancelLikeUserPhotoEvent
import com.ralrofen.common.event.LikeUserPhotoEvent
import com.ralrofen.common.event.NewProfilePhotoCommentEvent
import com.ralrofen.common.event.PhotoBrowserEvent
import com.ralrofen.common.event.UpdateUserStateEvent
import com.ralrofen.common.router.UPGRADE_PATH
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.startServer
import com.ralrofen.stubs.server.LocalServer
import org.greenrobot.eventbus.Subscribe
import org.junit.After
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

@RunWith(RobolectricTestRunner::class)
class PhotoBrowserActivityTest {

    /**
     * Bus subscriber for the type Any; it keeps each event it receives in arrival order, and
     * events<T>() filters them by type.
     */
    class Recorder {
        val events = mutableListOf<Any>()

        @Subscribe
        fun on(event: Any) {
            events += event
        }
    }

    private val recorder = Recorder()
    private lateinit var server: LocalServer
    private lateinit var activity: PhotoBrowserActivity

    @Before
    fun setUp() {
        // me is verified and has a photo of its own, which the report test uses to show that the
        // report icon is hidden on one's own photos.
        val me = UserEntity(userId = "me", verified = 1, photos = mutableListOf(PhotoEntity("m1", "me")))
        // u2 shares a private album of one photo; u3 has 3 private photos it does not share.
        val u2 = UserEntity(
            userId = "u2",
            photos = mutableListOf(PhotoEntity("a1", "u2"), PhotoEntity("a2", "u2", about = "Beach")),
            privateAlbum = mutableListOf(PhotoEntity("a3", "u2", isPrivate = true)),
            privateAlbumCnt = 1,
        )
        val u3 = UserEntity(userId = "u3", photos = mutableListOf(PhotoEntity("b1", "u3")), privateAlbumCnt = 3)
        // Signs in me, so likes, blocks and access requests are stored on the server as made by
        // me.
        server = startServer(me, u2, u3, signedIn = "me")
        EventBusHelper.register(recorder)
    }

    @After
    fun tearDown() {
        EventBusHelper.unregister(recorder)
        server.stop()
    }

    private fun open(userId: String?, extras: Intent.() -> Unit = {}) {
        // Opening through the route link checks the link's mapping as well; the extras block runs
        // on the intent before the activity is built.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("ralrofen://route/common/photoBrowser")).apply(extras)
        userId?.let { intent.putExtra("user_entity", server.user(it)) }
        activity = Robolectric.buildActivity(PhotoBrowserActivity::class.java, intent).setup().get()
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    private fun text(id: Int) = view<TextView>(id).text.toString()

    /**
     * Setting currentItem is not enough to read a page: ViewPager2 binds it through its inner
     * RecyclerView, so this waits until that position has a holder.
     */
    private fun page(position: Int): View {
        view<ViewPager2>(R.id.vp2).currentItem = position
        val pages = view<ViewPager2>(R.id.vp2).getChildAt(0) as RecyclerView
        awaitMain { pages.findViewHolderForAdapterPosition(position) != null }
        return pages.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private inline fun <reified T> events() = recorder.events.filterIsInstance<T>()

    /**
     * Clicks the dialog row whose text equals label; first throws when no row has it, so a menu
     * missing that label fails the test.
     */
    private fun menu(label: String) {
        view<View>(R.id.iv_report).performClick()
        val rows = ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.ll_items)
        (0 until rows.childCount).map { rows.getChildAt(it) as TextView }.first { it.text == label }.performClick()
    }

    /**
     * Counts the events before acting, so only a newer event ends the wait; returns the newest
     * one.
     */
    private fun awaitStateEvent(action: () -> Unit): UpdateUserStateEvent {
        val before = events<UpdateUserStateEvent>().size
        action()
        awaitMain { events<UpdateUserStateEvent>().size > before }
        return events<UpdateUserStateEvent>().last()
    }

    private fun blockThroughMenu() = awaitStateEvent {
        menu("Block")
        // Block asks for confirmation, and tv_block in the second dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_block).performClick()
    }

    @Test
    fun pagesLikesAndClosesWithTheLastShownPhoto() {
        open("u2") {
            putExtra("index", 1)
            putExtra("IS_CAN_COMMENT", true)
            putExtra("is_preview", false)
        }
        assertEquals(PhotoBrowserActivity::class.java.name, activity.intent.resolveActivity(activity.packageManager).className)
        // Index 1 of 3 pages: a1, a2 and the private photo a3.
        assertEquals("2 / 3", text(R.id.tv_count))
        assertEquals("Beach", text(R.id.tv_caption))
        assertFalse(view<View>(R.id.iv_private_lock).isShown)

        val heart = view<View>(R.id.iv_heart)
        // The heart and the like count change at once; the server call and the event follow
        // asynchronously, hence the waits.
        heart.performClick()
        assertTrue(heart.isSelected)
        assertEquals("1", text(R.id.tv_like_count))
        awaitMain { events<LikeUserPhotoEvent>().isNotEmpty() }
        assertTrue(server.isLiked("me", "a2"))
        // The event carries the user with a2, at index 1, marked as liked.
        assertEquals(1, events<LikeUserPhotoEvent>().single().user.photos[1].liked)
        heart.performClick()
        assertFalse(heart.isSelected)
        awaitMain { events<CancelLikeUserPhotoEvent>().isNotEmpty() }
        assertFalse(server.isLiked("me", "a2"))

        // A comment event naming someone leaves the count empty, shown as an empty text rather
        // than 0; one naming u2, the shown user, sets it to 1.
        EventBusHelper.post(NewProfilePhotoCommentEvent("a2", "someone"))
        assertEquals("", text(R.id.tv_comment_count))
        EventBusHelper.post(NewProfilePhotoCommentEvent("a2", "u2"))
        assertEquals("1", text(R.id.tv_comment_count))

        page(2)
        assertEquals("3 / 3", text(R.id.tv_count))
        // a3 has no caption, so the caption is hidden; the lock shows open because u2 shares its
        // album.
        assertFalse(view<View>(R.id.tv_caption).isShown)
        val lock = view<ImageView>(R.id.iv_private_lock)
        assertTrue(lock.isShown)
        assertEquals(R.drawable.icon_profile_private_small_lock_open, shadowOf(lock.drawable).createdFromResId)

        page(2).findViewById<View>(R.id.iv_photo).performClick()
        // Tapping the photo closes the screen and posts the id of the photo shown last.
        assertTrue(activity.isFinishing)
        assertEquals("a3", events<PhotoBrowserEvent>().single().currentId)
    }

    @Test
    fun upgradePageIsLeftOutOfTheCounterAndPrivateRequestPageCountsItsPhotos() {
        open("u2") {
            putExtra("index", 3)
            putExtra("is_preview", false)
        }
        // Index 3 is the upgrade page after the three photo pages, and it has no counter text.
        assertEquals("", text(R.id.tv_count))
        page(3).findViewById<View>(R.id.tv_upgrade).performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(UPGRADE_PATH, started.data?.path)

        // Without is_preview set to false no upgrade page is built, leaving the three photo pages.
        open("u2")
        assertEquals(3, view<ViewPager2>(R.id.vp2).adapter!!.itemCount)
        assertEquals("1 / 3", text(R.id.tv_count))

        // 1 photo and a request page for 3 private photos; no upgrade page while the album is not shared.
        open("u3") { putExtra("is_preview", false) }
        assertEquals(2, view<ViewPager2>(R.id.vp2).adapter!!.itemCount)
        // 1 public photo plus 3 private ones gives 4, though the pager has only 2 pages.
        assertEquals("1 / 4", text(R.id.tv_count))
        assertEquals("3 private photos", page(1).findViewById<TextView>(R.id.tv_private_count).text)

        // With no user extra the screen finishes at once.
        open(null)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun reportIconShowsOnOtherUsersPhotosAndReportRoutesWithThePhoto() {
        open("u2") { putExtra("is_preview", false) }
        // Shown because these are another user's photos and IS_SHOW_REPORT was not turned off.
        assertTrue(view<View>(R.id.iv_report).isShown)
        menu("Report")
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("/setting/report_feedback", started.data?.path)
        assertEquals("u2", started.getStringExtra("user_id"))
        // The report carries the photo on screen, a1 at the default first index.
        assertEquals("a1", (started.getSerializableExtra("photo_entity") as PhotoEntity).attachId)
        // Page 3 is the upgrade page, which hides the report icon.
        page(3)
        assertFalse(view<View>(R.id.iv_report).isShown)

        open("u2") { putExtra("IS_SHOW_REPORT", false) }
        assertFalse(view<View>(R.id.iv_report).isShown)
        open("me")
        assertFalse(view<View>(R.id.iv_report).isShown)
    }

    @Test
    fun blockAndUnblockGoThroughTheServerAndABlockedUserIsUnblockedBeforeTheRequest() {
        open("u3")
        // A block event for another user must leave u3's menu unchanged, so it still offers Block.
        EventBusHelper.post(UpdateUserStateEvent("u2", isBlocked = 1))
        assertEquals(1, blockThroughMenu().isBlocked)
        assertTrue(server.isBlocked("me", "u3"))

        assertEquals(0, awaitStateEvent { menu("Unblock") }.isBlocked)
        assertFalse(server.isBlocked("me", "u3"))
        blockThroughMenu()

        // Requesting access while u3 is blocked sends no request and instead asks in a dialog to
        // unblock first.
        page(1).findViewById<View>(R.id.tv_request_access).performClick()
        assertFalse(server.hasPrivateAlbumRequest("me", "u3"))
        // btn_right unblocks on the server and posts isBlocked 0.
        assertEquals(0, awaitStateEvent { ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_right).performClick() }.isBlocked)
        assertFalse(server.isBlocked("me", "u3"))

        page(1).findViewById<View>(R.id.tv_request_access).performClick()
        // The button text changes only after the server answers; page(1) is looked up on each try
        // since the holder may be rebound.
        awaitMain { page(1).findViewById<TextView>(R.id.tv_request_access).text == "ACCESS REQUESTED" }
        assertTrue(server.hasPrivateAlbumRequest("me", "u3"))
    }
}
