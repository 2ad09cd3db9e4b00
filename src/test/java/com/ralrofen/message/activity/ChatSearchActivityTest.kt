/*
 * Drives ChatSearchActivity against the shared MessageDatabase. store() seeds it with three
 * conversations before each test. search types text, advances the main looper clock so delayed
 * work runs, then polls until the given view state appears. row lays out the list by hand so view
 * holders exist. The tests cover name search with the empty-result, clear and cancel states, tap
 * navigation to a chat or a profile, and a confirmed long-press delete seen as a
 * DeleteConversationEvent on EventBus.
 */
package com.ralrofen.message.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.awaitMain
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.libs.utils.json.JsonUtil
import com.ralrofen.message.DeleteConversationEvent
import com.ralrofen.message.R
import com.ralrofen.message.adapter.ChatListProviderMultiAdapter
import com.ralrofen.message.db.MessageDatabase
import com.ralrofen.message.db.conversation
import com.ralrofen.message.db.io
import com.ralrofen.message.entity.ChatUsersListEntity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChatSearchActivityTest {

    private val dao = MessageDatabase.getInstance().messageUsersDao()

    @Before
    fun store() = io {
        dao.deleteAll()
        dao.insertList(listOf(
            conversation("j", 300, roomId = "room1").copy(username = "Joanna", realChat = 1, reactionType = 2, lastMessage = "See you"),
            conversation("a", 200).copy(username = "Anne", matchedExpired = 1, matchedExpiredTime = 100),
            conversation("b", 100).copy(username = "Bob"),
        ))
    }

    private val activity by lazy { Robolectric.buildActivity(ChatSearchActivity::class.java).setup().get() }
    private val field by lazy { activity.findViewById<EditText>(R.id.etChatSearch) }
    private val list by lazy { activity.findViewById<RecyclerView>(R.id.rvChatSearchList) }
    /**
     * A getter, so the adapter is read from the list on each access.
     */
    private val adapter get() = list.adapter as ChatListProviderMultiAdapter

    private fun search(text: String, shown: () -> Boolean) {
        field.setText(text)
        // Moves the main looper clock 500 ms forward so work delayed after the text change runs.
        // awaitMain then waits for the result to reach the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        awaitMain(condition = shown)
    }

    private fun row(position: Int): View {
        // The list has no host layout in the test, so it is measured and laid out by hand. Without
        // this, findViewHolderForAdapterPosition would find no holder.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun searchesStoredConversationsByName() {
        search("ann") { list.visibility == View.VISIBLE }
        assertEquals(listOf("Joanna", "Anne"), adapter.data.map { it.username })
        assertEquals("See you", row(0).findViewById<TextView>(R.id.tvChatUserLastMessage).text.toString())
        // The search key sends the trimmed text too, so a trailing space keeps the rows.
        field.setText("ann ")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The sleep gives background work time to finish, and the following idle runs whatever it
        // posted back to the main thread.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, list.visibility)

        val noResult = activity.findViewById<View>(R.id.tvChatSearchNo)
        // A query with no match shows tvChatSearchNo and hides the list.
        search("zzz") { noResult.visibility == View.VISIBLE }
        assertEquals(View.GONE, list.visibility)

        val clear = activity.findViewById<View>(R.id.imgChatSearchClear)
        assertEquals(View.VISIBLE, clear.visibility)
        clear.performClick()
        assertEquals("", field.text.toString())
        // After the clear, the field is empty, and the list, the no-result text and the clear
        // button are all hidden.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), listOf(list, noResult, clear).map { it.visibility })

        activity.findViewById<View>(R.id.tvChatSearchCancel).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun tapOpensChatOrProfile() {
        search("ann") { list.visibility == View.VISIBLE }
        val app = shadowOf(RuntimeEnvironment.getApplication())

        // Row 1 is Anne. Her tap starts the profile route with her id as userId.
        row(1).performClick()
        val profile = app.nextStartedActivity
        assertEquals("/user/profile" to "a", profile.data?.path to profile.getStringExtra("userId"))

        row(0).performClick()
        val chat = app.nextStartedActivity
        assertEquals("/message/messageChat" to "Message_List", chat.data?.path to chat.getStringExtra("chat_user_open_from"))
        // The tapped conversation travels as JSON in an extra and is parsed back to check its id
        // and last message.
        val sent = JsonUtil.fromJson(chat.getStringExtra("chat_user_item_data_key"), ChatUsersListEntity::class.java)
        assertEquals("j" to "See you", sent.userId to sent.lastMessage)
        // Opening Joanna's chat is expected to reset her stored reactionType from 2 to 0. The
        // write happens off the main thread, so it is polled.
        awaitMain { io { dao.getDraftByUserId("j") }!!.reactionType == 0 }

        assertTrue(!activity.isFinishing)
        // Returning RESULT_OK from the started chat finishes the search screen.
        shadowOf(activity).receiveResult(chat, Activity.RESULT_OK, null)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun longPressAsksThenDeletes() {
        val deleted = mutableListOf<String>()
        // EventBus finds the handler through its @Subscribe annotation, so an anonymous object is
        // enough to collect deleted ids.
        val subscriber = object {
            @Subscribe
            fun on(event: DeleteConversationEvent) {
                deleted.add(event.userId)
            }
        }
        EventBus.getDefault().register(subscriber)
        search("ann") { list.visibility == View.VISIBLE }

        row(0).performLongClick()
        val dialog = ShadowDialog.getLatestDialog() as CustomAlertDialog
        // btn_right confirms the dialog. Only Joanna's id should be posted, and the screen then
        // finishes.
        dialog.findViewById<View>(com.ralrofen.common.R.id.btn_right).performClick()
        EventBus.getDefault().unregister(subscriber)
        assertEquals(listOf("j"), deleted)
        assertTrue(activity.isFinishing)
    }
}
