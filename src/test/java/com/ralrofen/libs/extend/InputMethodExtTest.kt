/*
 * Tests the keyboard extension functions on a plain AppCompatActivity holding one EditText, with
 * an input method shadow that reports itself active. Keyboard state is read through
 * ShadowInputMethodManager's soft input flag, and focus has to be set both on the view and on the
 * activity's shadow before the functions see a focused view. Delayed showing is driven by
 * advancing the paused main looper's clock.
 */
package com.ralrofen.libs.extend

import android.content.Context
import android.os.Looper
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInputMethodManager
import java.time.Duration

/**
 * Robolectric's input method manager is never active; a real one is while a window has focus.
 */
@Implements(InputMethodManager::class)
class ActiveInputMethodManager : ShadowInputMethodManager() {
    @Implementation
    override fun isActive(): Boolean = true
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ActiveInputMethodManager::class])
class InputMethodExtTest {

    private lateinit var controller: ActivityController<AppCompatActivity>
    private lateinit var activity: AppCompatActivity
    private lateinit var editText: EditText
    private lateinit var imm: InputMethodManager

    @Before
    fun setUp() {
        // setup runs the activity through create, start and resume, so its window exists before
        // the content is set.
        controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        activity = controller.get()
        editText = EditText(activity)
        activity.setContentView(FrameLayout(activity).apply {
            // A fixed 200 by 100 size, so the touches at +10 and +300 fall inside and outside it.
            addView(editText, FrameLayout.LayoutParams(200, 100))
        })
        // Runs the layout pass, so getLocationInWindow returns real coordinates.
        shadowOf(Looper.getMainLooper()).idle()
        imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /** Robolectric's activity reports as focused only the view it is told. */
    private fun focusEdit() {
        editText.requestFocus()
        shadowOf(activity).setCurrentFocus(editText)
    }

    private fun touch(x: Float, y: Float, action: Int = MotionEvent.ACTION_DOWN) =
        MotionEvent.obtain(0, 0, action, x, y, 0)

    @Test
    fun hiddenInputMethodNeedsAFocusedView() {
        imm.showSoftInput(editText, 0)
        hiddenInputMethod(activity)
        // hiddenInputMethod does nothing while the activity reports no focused view.
        assertTrue("no focus: the keyboard stays", shadowOf(imm).isSoftInputVisible)

        focusEdit()
        hiddenInputMethod(activity)
        assertFalse(shadowOf(imm).isSoftInputVisible)
    }

    @Test
    fun touchOutsideTheFocusedEditHidesTheKeyboard() {
        focusEdit()
        val location = IntArray(2).also { editText.getLocationInWindow(it) }
        val inside = touch(location[0] + 10f, location[1] + 10f)
        // +300 lies past both the 200 width and the 100 height.
        val outside = touch(location[0] + 300f, location[1] + 300f)
        assertFalse(isShouldHideInput(editText, inside))
        assertTrue(isShouldHideInput(editText, outside))
        // ACTION_UP is not a move.
        assertFalse(isMotionMove(touch(0f, 0f, MotionEvent.ACTION_UP)))

        imm.showSoftInput(editText, 0)
        // A touch inside the focused edit keeps the keyboard.
        hideInputWhenTouchOtherView(activity, inside, emptyList())
        assertTrue(shadowOf(imm).isSoftInputVisible)
        // A touch inside one of the listed views keeps the keyboard.
        hideInputWhenTouchOtherView(activity, outside, listOf(activity.window.decorView))
        assertTrue(shadowOf(imm).isSoftInputVisible)
        // Outside the edit and outside every listed view, the keyboard is hidden.
        hideInputWhenTouchOtherView(activity, outside, emptyList())
        assertFalse(shadowOf(imm).isSoftInputVisible)
    }

    @Test
    fun showSoftInputRunsAfterTheDelayUnlessTheOwnerIsGone() {
        // Unfocusable on purpose: gaining focus later shows that showSoftInput makes the view
        // focusable and requests focus itself.
        editText.isFocusable = false
        showSoftInput(activity, editText, 100)
        // At 99 ms of the 100 ms delay nothing has run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99))
        assertFalse(editText.hasFocus())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertTrue(editText.hasFocus())
        assertTrue(shadowOf(imm).isSoftInputVisible)
        // A keyboard that is already up stays up.
        showSoftInput(activity, editText, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(imm).isSoftInputVisible)

        val other = EditText(activity)
        showSoftInput(activity, other, 100)
        // Destroying the owner before the 100 ms pass must keep the pending call from focusing
        // other.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(false, other.hasFocus())
    }
}
