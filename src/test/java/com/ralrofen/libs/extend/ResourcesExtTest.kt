/*
 * Checks the resource extension functions. On a Fragment with no attached context they fall back
 * to fixed defaults: -1 for a color, 0 for a dimension and false for a boolean. The top-level
 * boolean and an activity's lookups read the real resource values, and dimensions come back as
 * whole pixels.
 */
package com.ralrofen.libs.extend

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.ralrofen.common.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ResourcesExtTest {

    @Test
    fun fragmentWithoutContextGivesDefaults() {
        val fragment = Fragment()
        assertEquals(-1, fragment.color(R.color.white))
        assertEquals(0, fragment.dimen(R.dimen.badge_stroke_size))
        assertFalse(fragment.boolean(R.bool.need_remove_emoji))
        // The top-level boolean needs no receiver, and it reads the stored value, true, where the
        // detached fragment gave false.
        assertTrue(boolean(R.bool.need_remove_emoji))
    }

    @Test
    @Config(qualifiers = "hdpi")
    fun dimenRoundsToWholePixels() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // 1dp at density 1.5 is 1.5 px, rounded to 2.
        assertEquals(2, activity.dimen(R.dimen.badge_stroke_size))
        // 0xFFFFFFFF is a Long literal in Kotlin, so it is narrowed to the Int -1 before it is
        // compared with the packed ARGB color.
        assertEquals(0xFFFFFFFF.toInt(), activity.color(R.color.white))
    }
}
