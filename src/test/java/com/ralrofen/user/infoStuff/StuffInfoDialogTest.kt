/*
 * Tests StuffInfoDialog, which walks through profile fields one page at a time, and the two
 * helpers that supply field data and fill profile views. show stores the user and opens the dialog
 * for one field key, and every pick the dialog reports is added to picks as the key and its value.
 * Single-choice pages report a tap after 200 ms and then move to the next field, or close when the
 * field was already filled. Multiple-choice pages report a bit mask when next is tapped. idle
 * advances the main looper clock, so the delay can be checked to the millisecond.
 */
package com.ralrofen.user.infoStuff

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.data.config.TypeEntity
import com.ralrofen.common.data.config.TypeEntityList
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.widget.DownArrowItem
import com.ralrofen.user.R
import com.ralrofen.user.infoStuff.fragment.SelectedFragment
import com.ralrofen.user.infoStuff.helper.ProfileViewUpdateHelper
import com.ralrofen.user.infoStuff.helper.StuffDataHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StuffInfoDialogTest {

    private val picks = mutableListOf<Pair<String, Int>>()
    private lateinit var dialog: StuffInfoDialog

    private fun show(type: String, user: UserEntity) {
        UserManager.getInstance().user = user
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        dialog = StuffInfoDialog.newInstance(type).apply { setOnPickListener { t, key -> picks += t to key } }
        dialog.show(activity.supportFragmentManager, "stuff")
        idle()
    }

    /**
     * With 0, idleFor runs only the tasks due now; a positive millis moves the clock that far and
     * runs whatever falls due.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun text(id: Int) = dialog.requireView().findViewById<TextView>(id)

    /**
     * The current page is the only resumed SelectedFragment among the dialog's children; single
     * fails unless there is exactly one.
     */
    private val rows: RecyclerView
        get() = dialog.childFragmentManager.fragments.filterIsInstance<SelectedFragment>().single { it.isResumed }
            .requireView().findViewById(R.id.rv_list)

    /** The rows as shown, a marked one in brackets. */
    private fun shown() = (0 until rows.adapter!!.itemCount).mapNotNull { i ->
        rows.findViewHolderForAdapterPosition(i)?.itemView?.let {
            // mapNotNull skips rows without a view holder, so only laid-out rows appear.
            val name = it.findViewById<TextView>(R.id.tv_stuff_name).text
            if (it.findViewById<CheckBox>(R.id.cb_stuff).isChecked) "[$name]" else "$name"
        }
    }

    private fun tap(position: Int) {
        rows.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    @Test
    fun aPickMovesToTheNextFieldAfter200Millis() {
        // height is set but body is not, so the body page marks its blank row; sub_title stays
        // hidden on this single-choice page.
        show("user[body]", UserEntity(height = 2))
        assertEquals("Body Type", text(R.id.tv_stuff_title).text)
        assertEquals(listOf("Slim", "Athletic", "Average", "Curvy", "Full figured", "[Leave this blank]"), shown())
        assertEquals(View.GONE, rows.rootView.findViewById<View>(R.id.sub_title).visibility)

        // The pick is held for 200 ms: at 199 the title is unchanged, and at 200 the value 2 for
        // row 1 is reported and the next field's page shows.
        tap(1)
        idle(199)
        assertEquals("Body Type", text(R.id.tv_stuff_title).text)
        idle(1)
        assertEquals(listOf("user[body]" to 2), picks)
        assertEquals("Eye Color", text(R.id.tv_stuff_title).text)
        assertEquals("Black", shown()[0])
    }

    @Test
    fun aFilledOutFieldClosesAtOnceAndAMultiplePageReportsTheMask() {
        // sign 12 marks Pisces and the list scrolls to it; the tap on row 10 reports 11, and
        // because the field was filled, the dialog closes at once.
        show("user[sign]", UserEntity(sign = 12))
        assertTrue("scrolled to the user's value", "[Pisces]" in shown())
        tap(10)
        assertEquals(listOf("user[sign]" to 11), picks)
        assertFalse(dialog.isAdded)

        // language 5 marks English and French; adding German and tapping next reports 13, that is
        // 1 + 4 + 8, and closes the dialog.
        show("user[language]", UserEntity(language = 5))
        assertEquals("the stored mask marked", listOf("[English]", "Spanish", "[French]", "German", "Chinese", "Other"), shown())
        tap(3)
        text(R.id.tv_stuff_next).performClick()
        idle()
        assertEquals("user[language]" to 13, picks.last())
        assertFalse(dialog.isAdded)

        // With no language stored, the page shows its sub_title and six rows with no blank one;
        // tapping English, French, then English again leaves only French, reports 4 and moves on
        // to a single-choice field whose next button is hidden.
        show("user[language]", UserEntity(sign = 12))
        assertEquals(View.VISIBLE, rows.rootView.findViewById<View>(R.id.sub_title).visibility)
        assertEquals("no blank row", 6, rows.adapter!!.itemCount)
        tap(0)
        tap(2)
        tap(0)
        assertEquals(listOf("English", "Spanish", "[French]", "German", "Chinese", "Other"), shown())
        text(R.id.tv_stuff_next).performClick()
        idle()
        assertEquals("user[language]" to 4, picks.last())
        assertEquals("Political Beliefs", text(R.id.tv_stuff_title).text)
        assertEquals(View.GONE, text(R.id.tv_stuff_next).visibility)
    }

    @Test
    fun stuffDataHelperRules() {
        UserManager.getInstance().user = UserEntity(body = 3)
        // An unknown key gives an empty list, id 0 and an empty pair.
        assertEquals(TypeEntityList(), StuffDataHelper.getTypeData("user[nope]"))
        assertEquals(0, StuffDataHelper.getFilledOutTypeId("user[nope]"))
        assertEquals(Pair("", ""), StuffDataHelper.getFilledOutTypeInfo("user[nope]"))
        assertEquals(3, StuffDataHelper.getFilledOutTypeId("user[body]"))
        assertEquals(Pair("user[body]", "Body Type"), StuffDataHelper.getFilledOutTypeInfo("user[body]"))

        // The order starts at the given key and runs on from there; an empty or unknown key starts
        // at user[marital] instead.
        val order = StuffDataHelper.getOderTypeData("user[positiveSince]").map { it.first }
        assertEquals(listOf("user[positiveSince]", "user[income]", "user[netWorth]", "user[marital]", "user[height]", "user[eyes]"),
            order.take(6))
        assertEquals("the filled-out field is left out", 20, order.size)
        assertEquals("user[marital]", StuffDataHelper.getOderTypeData("").first().first)
        assertEquals("user[marital]", StuffDataHelper.getOderTypeData("user[nope]").first().first)
    }

    @Test
    fun profileViewUpdateHelperSetsTheMappedViews() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Views are matched to keys by their ids, epBodyType and epLanguages.
        val body = DownArrowItem(activity).apply { id = R.id.epBodyType }
        val languages = DownArrowItem(activity).apply { id = R.id.epLanguages }
        val tags = mutableListOf<Pair<Int, Int>>()
        val helper = ProfileViewUpdateHelper().apply {
            addView(body)
            addView(languages)
            setTagViewCallback { id, key -> tags += id to key }
        }
        val options = TypeEntityList(listOf(TypeEntity(1, "English"), TypeEntity(2, "Spanish"), TypeEntity(4, "French")))
        // body 2 is looked up as a single option, language 5 is read as a mask giving English and
        // French, hobby goes to the tag callback with flHobbies, and the unknown key changes
        // nothing.
        helper.updateView(listOf(
            Triple("user[body]", 2, options),
            Triple("user[language]", 5, options),
            Triple("user[hobby]", 6, options),
            Triple("user[nope]", 1, options),
        ))
        assertEquals("Spanish", (body.getChildAt(0) as TextView).text)
        assertEquals("English, French", (languages.getChildAt(0) as TextView).text)
        assertEquals(listOf(R.id.flHobbies to 6), tags)
    }
}
