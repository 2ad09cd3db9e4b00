/*
 * Drives RegisterGenderFragment inside a Robolectric host activity and checks what it shows, which
 * parameters it sends and where it leads. Each test calls host first, which attaches the fragment
 * and starts collecting every value of the activity-scoped RegisterParamViewModel.registerParam
 * into params. TempParamEvents, registered on the default EventBus around each test, collects
 * every TempParamEvent. Taps go through the RecyclerView view holders and are followed by an idle
 * of the main looper, so posted work and rebinds finish before shown reads the check boxes.
 */
package com.ralrofen.sign.fragment

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralrofen.sign.R
import com.ralrofen.sign.activity.TempParamEvent
import org.greenrobot.eventbus.EventBus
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

/**
 * Collects each TempParamEvent posted on the default EventBus as a key/value pair, in posting
 * order, so a test can compare them with the view model's values.
 */
class TempParamEvents {
    val got = mutableListOf<Pair<String, String>>()

    @Subscribe
    fun on(event: TempParamEvent) {
        got += event.key to event.value
    }
}

@RunWith(RobolectricTestRunner::class)
class RegisterGenderFragmentTest {

    private lateinit var activity: AppCompatActivity
    private lateinit var fragment: RegisterGenderFragment
    /**
     * Every value that registerParam emits after host starts observing, oldest first.
     */
    private val params = mutableListOf<Pair<String, String>>()
    private val events = TempParamEvents()

    @Before
    fun setUp() = EventBus.getDefault().register(events)

    @After
    fun tearDown() = EventBus.getDefault().unregister(events)

    /**
     * is_register is always true and args are added after it, so a test can seed user[gender] and
     * user[matchGender]; the observer uses observeForever because the test has no lifecycle owner
     * to tie it to.
     */
    private fun host(vararg args: Pair<String, Any>) {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        fragment = RegisterGenderFragment().apply { arguments = bundleOf("is_register" to true, *args) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ViewModelProvider(activity).get(RegisterParamViewModel::class.java).registerParam.observeForever { params += it }
        idle()
    }

    /**
     * Runs every main-looper task that is due now, without moving the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun list(id: Int) = activity.findViewById<RecyclerView>(id)

    private fun tap(id: Int, position: Int) {
        // The !! fails the test when the row at position is not laid out.
        list(id).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /** The options of a list as shown, a checked one in brackets. */
    private fun shown(id: Int) = (0 until list(id).adapter!!.itemCount).map {
        // Rows are read through view holders, so only rows laid out on screen can be read, and a
        // missing one fails on !!.
        val box = list(id).findViewHolderForAdapterPosition(it)!!.itemView.findViewById<CheckBox>(R.id.cbOption)
        if (box.isChecked) "[${box.text}]" else box.text.toString()
    }

    private val next get() = activity.findViewById<Button>(R.id.next)

    @Test
    fun choosingGenderAndSeekingThenContinue() {
        host()
        assertEquals(listOf("Man", "Woman"), shown(R.id.gender_recycler))
        assertEquals(listOf("Men", "Women"), shown(R.id.seeking_recycler))
        assertEquals("Continue", next.text)
        assertFalse(next.isEnabled)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.no_sugar_tips).visibility)

        // Tapping Man sets gender, checks Women in seeking, and enables Continue as soon as both
        // lists hold a choice.
        tap(R.id.gender_recycler, 0)
        assertEquals(listOf("[Man]", "Woman"), shown(R.id.gender_recycler))
        assertEquals("the other gender fills seeking", listOf("Men", "[Women]"), shown(R.id.seeking_recycler))
        assertTrue(next.isEnabled)
        // Seeking already holds Women, so tapping Men adds it and the value becomes 3.
        tap(R.id.seeking_recycler, 0)
        next.performClick()

        // The taps send gender 1 and matchGender 3 once, and Continue sends both again; the
        // automatic Women choice sends nothing of its own, since no matchGender 2 appears.
        val sent = listOf("user[gender]" to "1", "user[matchGender]" to "3", "user[gender]" to "1", "user[matchGender]" to "3")
        assertEquals(sent, params)
        assertEquals(sent, events.got)
        // Continue puts the fragment's class name into registerNext.
        assertEquals(RegisterGenderFragment::class.java.name, fragment.registerParamViewMode.registerNext.value)
        val logged = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).loggedEvents.last()
        assertEquals("Register_Gender_Seeking_Continue_Touch", logged.first)
        assertEquals("Man/Woman", logged.second!!.getString("Seeking_Gender"))
    }

    @Test
    fun seekingTogglesBitsAndKeepsChoicesWithoutAutoConfig() {
        // Seeded value 2 checks Woman and 1 checks Men, so Continue is enabled at once because
        // both lists have a choice.
        host("user[gender]" to 2, "user[matchGender]" to 1)
        assertEquals(listOf("Man", "[Woman]"), shown(R.id.gender_recycler))
        assertEquals(listOf("[Men]", "Women"), shown(R.id.seeking_recycler))
        assertTrue(next.isEnabled)
        // Seeking works as a bit set: from 1 (Men), tapping Women gives 3, and tapping Men again
        // gives 2; changing gender afterwards leaves seeking as it was.
        tap(R.id.seeking_recycler, 1)
        assertEquals(listOf("[Men]", "[Women]"), shown(R.id.seeking_recycler))
        tap(R.id.seeking_recycler, 0)
        tap(R.id.gender_recycler, 0)
        assertEquals(listOf("user[matchGender]" to "3", "user[matchGender]" to "2", "user[gender]" to "1"), params)
        assertEquals("seeking is kept", listOf("Men", "[Women]"), shown(R.id.seeking_recycler))

        // Sign-in opens the /sign/login route for a result, and an OK result finishes the host
        // activity.
        activity.findViewById<View>(R.id.sign_in).performClick()
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals("/sign/login", login.intent.data?.path)
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun autoConfigPairsTheOtherGenderAndMakesSeekingSingle() {
        host()
        // need_auto_config_gender is false in this build; the fragment keeps what it read.
        RegisterGenderFragment::class.java.getDeclaredField("needAutoConfigGender").apply { isAccessible = true }
            .setBoolean(fragment, true)
        // With the flag forced on, picking Man still checks Women, but tapping Men then replaces
        // Women instead of adding to it, switches gender to Woman and sends matchGender 1.
        tap(R.id.gender_recycler, 0)
        assertEquals(listOf("Men", "[Women]"), shown(R.id.seeking_recycler))
        tap(R.id.seeking_recycler, 0)
        assertEquals(listOf("[Men]", "Women"), shown(R.id.seeking_recycler))
        assertEquals("gender follows seeking", listOf("Man", "[Woman]"), shown(R.id.gender_recycler))
        assertEquals("user[matchGender]" to "1", params.last())
    }
}
