// Stand-in for UltimateBarX (com.zackratos.ultimatebarx), the status bar helper: sets the window's
// status bar colour, its light/dark icons and lays the content out behind it.
package com.zackratos.ultimatebarx.ultimatebarx

import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity

/**
 * applyStatusBar writes the two settings to the window: a transparent status bar if requested,
 * content laid behind it, and dark icons when light.
 */
class UltimateBarX private constructor(private val activity: FragmentActivity) {
    private var transparent = false
    private var light = false

    fun transparent(): UltimateBarX {
        transparent = true
        return this
    }

    /** Light status bar: dark icons. */
    fun light(light: Boolean): UltimateBarX {
        this.light = light
        return this
    }

    @Suppress("DEPRECATION")
    fun applyStatusBar() {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (transparent) {
            window.statusBarColor = Color.TRANSPARENT
        }
        val decor = window.decorView
        var flags = decor.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        flags = if (light) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        decor.systemUiVisibility = flags
    }

    companion object {
        @JvmStatic
        fun with(activity: FragmentActivity): UltimateBarX = UltimateBarX(activity)
    }
}
