/*
 * Reads theme-derived sizes for an activity.
 */
package com.ralrofen.libs.utils

import android.app.Activity
import android.util.TypedValue

object ScreenUtil {

    /**
     * The theme's action bar height in pixels.
     */
    fun getToolbarHeight(activity: Activity): Int {
        val value = TypedValue()
        // The resolved value is a complex dimension, and converting it with the display metrics
        // gives whole pixels.
        activity.theme.resolveAttribute(android.R.attr.actionBarSize, value, true)
        return TypedValue.complexToDimensionPixelSize(value.data, activity.resources.displayMetrics)
    }
}
