/*
 * Tests blocking a commenter from ProfileCommentFragment against a LocalServer that holds the
 * viewer me, the profile prof and the writers A and B. The test instance is registered on
 * EventBusHelper for each test and collects UpdateUserStateEvent and UpdateProfileCommentEvent.
 * blockWriterOf taps a row's block button, confirms in BlockUserDialog and waits for the comment
 * event, so the checks that follow it see the finished block.
 */
package com.ralrofen.user.fragment

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.awaitMain
import com.ralrofen.common.data.entity.ProfileCommentEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.dialog.BlockUserDialog
import com.ralrofen.common.event.UpdateProfileCommentEvent
import com.ralrofen.common.event.UpdateUserStateEvent
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.startServer
import com.ralrofen.stubs.server.LocalServer
import com.ralrofen.user.R
import java.time.Duration
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProfileCommentBlockTest {

    private lateinit var server: LocalServer
    private val states = mutableListOf<UpdateUserStateEvent>()
    private val updates = mutableListOf<UpdateProfileCommentEvent>()

    @Subscribe
    fun onState(event: UpdateUserStateEvent) {
        states += event
    }

    @Subscribe
    fun onUpdate(event: UpdateProfileCommentEvent) {
        updates += event
    }

    @Before
    fun setUp() {
        server = startServer(UserEntity(userId = "me"), UserEntity(userId = "prof"), UserEntity(userId = "A"), UserEntity(userId = "B"))
        EventBusHelper.register(this)
    }

    @After
    fun tearDown() {
        server.stop()
        EventBusHelper.unregister(this)
    }

    private fun comment(id: String, userId: String) = ProfileCommentEntity(commentId = id, userId = userId, content = "comment $id")

    /**
     * Comments are stored on the server before the fragment is created, so its first load returns
     * them; the wait ends once the adapter holds as many comments as were given.
     */
    private fun showComments(vararg comments: ProfileCommentEntity): ProfileCommentFragment {
        comments.forEach { server.addComment("prof", it) }
        val fragment = ProfileCommentFragment().apply { arguments = bundleOf("profId" to "prof") }
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        awaitMain { fragment.adapter.data.size == comments.size }
        return fragment
    }

    private fun blockWriterOf(fragment: ProfileCommentFragment, position: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        // Idling before the lookup lets the list lay out the row whose block button is tapped.
        fragment.requireView().findViewById<RecyclerView>(R.id.rv_comments).findViewHolderForAdapterPosition(position)!!
            .itemView.findViewById<View>(R.id.tv_block).performClick()
        (ShadowDialog.getLatestDialog() as BlockUserDialog).findViewById<View>(R.id.tv_block).performClick()
        awaitMain { updates.isNotEmpty() }
    }

    @Test
    fun blockingACommenter_removesTheirComments() {
        val fragment = showComments(comment("1", "A"), comment("2", "B"), comment("3", "A"))
        // Blocking the writer of row 0, A, removes both of A's comments from the adapter and from
        // dataList, leaving only comment 2.
        blockWriterOf(fragment, 0)
        assertTrue(server.isBlocked("me", "A"))
        assertEquals(listOf("2"), fragment.adapter.data.map { it.commentId })
        assertEquals(listOf("2"), fragment.dataList.map { it.commentId })
        // Expects one state event for A with status 0 and isBlocked 1, and one comment event that
        // counts the two removed comments and lists what is left.
        assertEquals(listOf("A", 0, 1), states.flatMap { listOf(it.userId, it.status, it.isBlocked) })
        assertEquals(listOf("prof", 2, listOf("2")), updates.flatMap { listOf(it.profId, it.removedCount, it.comments.map { c -> c.commentId }) })
        assertEquals("Blocked successfully", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun blockingTheOnlyCommenter_emptiesTheListAndRefreshes() {
        val fragment = showComments(comment("1", "A"))
        // Written after the list loaded: only the refresh can show it.
        server.addComment("prof", comment("4", "B"))
        // Blocking A here removes the only comment shown.
        blockWriterOf(fragment, 0)
        // The refresh starts at once and may already have answered; the event tells of the empty list.
        assertEquals(listOf("prof", 0, listOf<String>()), updates.flatMap { listOf(it.profId, it.removedCount, it.comments) })
        // Advancing the main clock by two seconds runs any delayed work; the wait then lasts until
        // the list holds only B's comment 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        awaitMain { fragment.adapter.data.map { it.commentId } == listOf("4") }
    }
}
