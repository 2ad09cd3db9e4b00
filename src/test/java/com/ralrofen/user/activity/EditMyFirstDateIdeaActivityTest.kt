/*
 * Exercises EditMyFirstDateIdeaActivity, where a user picks a date category from a dialog and
 * writes a text of at least 200 and at most 2000 characters before saving. The toolbar SAVE item
 * is found by its text, and its active state is read only from its text color. Saving goes through
 * a LocalServer started with the user. The test waits on the main thread until the activity
 * finishes, then compares what the server stored, what UserManager holds and the IdeaEvents it
 * collected.
 */
package com.ralrofen.user.activity

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.awaitMain
import com.ralrofen.common.data.entity.PerfectDateEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.event.UpdateFirstDateIdeaEvent
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.widget.DownArrowItem
import com.ralrofen.startServer
import com.ralrofen.stubs.server.LocalServer
import com.ralrofen.user.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Records each UpdateFirstDateIdeaEvent posted on the default EventBus; only the test that saves
 * registers it.
 */
class IdeaEvents {
    val got = mutableListOf<UpdateFirstDateIdeaEvent>()

    @Subscribe
    fun on(event: UpdateFirstDateIdeaEvent) {
        got += event
    }
}

@RunWith(RobolectricTestRunner::class)
class EditMyFirstDateIdeaActivityTest {

    /**
     * Only tests that need a server set this, so tearDown stops a server only when one was
     * started.
     */
    private var server: LocalServer? = null

    @After
    fun tearDown() {
        server?.stop()
    }

    /**
     * Idling after setup lets the activity's posted work fill in the fields before a test reads
     * them.
     */
    private fun open() = Robolectric.buildActivity(EditMyFirstDateIdeaActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    private fun EditMyFirstDateIdeaActivity.view(id: Int) = findViewById<TextView>(id)

    /**
     * Takes the first toolbar view whose text matches SAVE; the indexing fails the test when there
     * is none.
     */
    private val EditMyFirstDateIdeaActivity.save: TextView
        get() = ArrayList<View>().also { toolbar.findViewsWithText(it, "SAVE", View.FIND_VIEWS_WITH_TEXT) }[0] as TextView

    private val EditMyFirstDateIdeaActivity.category: String
        get() = ((findViewById<DownArrowItem>(R.id.epCategory)).getChildAt(0) as TextView).text.toString()

    /**
     * The activity shows an active save only through the text_theme color, so that color is what
     * the test measures.
     */
    private fun EditMyFirstDateIdeaActivity.isSaveActive() = save.currentTextColor == getColor(R.color.text_theme)

    @Test
    fun pickingACategoryAndWritingEnoughSavesThePendingIdea() {
        server = startServer(UserEntity(userId = "u1", username = "ann"))
        val events = IdeaEvents().also { EventBus.getDefault().register(it) }
        val activity = open()
        assertEquals("", activity.view(R.id.etContent).text.toString())
        assertEquals(View.VISIBLE, activity.view(R.id.tvCountTip).visibility)
        // The sentence is 25 characters long, so eight copies give exactly 200, the fewest the
        // save accepts.
        val content = "We walk along the river. ".repeat(8)
        activity.view(R.id.etContent).text = content

        activity.findViewById<View>(R.id.epCategory).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val rows = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_category)
        // Row 1 of the category dialog is Dinner, which is saved with categoryId 2.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("Dinner", activity.category)
        assertTrue(activity.isSaveActive())

        activity.save.performClick()
        awaitMain { activity.isFinishing }
        // The new text goes to contentPending, not content, both on the server and in the local
        // user.
        val sent = PerfectDateEntity(categoryId = 2, category = "Dinner", contentPending = content)
        assertEquals(listOf(sent), server!!.user("u1")!!.perfectDate)
        assertEquals(listOf(sent), UserManager.getInstance().user!!.perfectDate)
        assertEquals(1, events.got.size)
        EventBus.getDefault().unregister(events)
    }

    @Test
    fun saveNeedsACategoryAnd200CharactersAndTheFieldStopsAt2000() {
        UserManager.getInstance().user = UserEntity(userId = "u1")
        val activity = open()
        val edit = activity.findViewById<EditText>(R.id.etContent)
        edit.setText("a".repeat(200))
        // With 200 characters but no category, save stays inactive, and a tap on it does nothing
        // the test can see.
        assertFalse("no category yet", activity.isSaveActive())
        activity.save.performClick()

        activity.findViewById<View>(R.id.epCategory).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_category)
            .findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // With a category but only 199 characters, the count tip shows and a tap sends nothing;
        // the one shown dialog is the category picker, so save opened no dialog.
        edit.setText("a".repeat(199))
        assertEquals(View.VISIBLE, activity.view(R.id.tvCountTip).visibility)
        assertFalse(activity.isSaveActive())
        activity.save.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse("nothing sent", activity.isFinishing)
        assertEquals(1, ShadowDialog.getShownDialogs().size)

        edit.setText("a".repeat(200))
        assertEquals(View.GONE, activity.view(R.id.tvCountTip).visibility)
        assertTrue(activity.isSaveActive())
        // Input past 2000 characters is cut to 2000, and the counter reads 2000/2000.
        edit.setText("a".repeat(2100))
        assertEquals(2000, edit.text.length)
        assertEquals("2000/2000", activity.view(R.id.tvContentCount).text.toString())
    }

    @Test
    fun aPendingIdeaShowsOverTheApprovedOne() {
        val approved = "b".repeat(250)
        UserManager.getInstance().user = UserEntity(userId = "u1", perfectDate = mutableListOf(
            PerfectDateEntity(3, "Outdoors", content = approved, contentPending = "  " + "p".repeat(210))
        ))
        // The pending text is shown over the approved one; its counter reads 210 for 212
        // characters, so the two leading spaces are not counted, and 210 is enough to hide the
        // tip.
        var activity = open()
        assertEquals("Outdoors", activity.category)
        assertEquals("  " + "p".repeat(210), activity.view(R.id.etContent).text.toString())
        assertEquals("210/2000", activity.view(R.id.tvContentCount).text.toString())
        assertEquals(View.GONE, activity.view(R.id.tvCountTip).visibility)
        assertTrue(activity.isSaveActive())

        // With the pending text emptied, a fresh activity falls back to the approved content.
        UserManager.getInstance().user!!.perfectDate[0].contentPending = ""
        activity = open()
        assertEquals(approved, activity.view(R.id.etContent).text.toString())
    }
}
