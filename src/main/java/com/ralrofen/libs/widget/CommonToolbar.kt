/*
 * A title bar built in code: three child views sit in a FrameLayout at the start, the centre and
 * the end. The bar stays hidden until something is put in it. Each of left, center and right makes
 * the bar visible, so a screen that never calls them shows no bar.
 */
package com.ralrofen.libs.widget

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.visible

/**
 * The screen's title bar: an icon on the left, a title in the centre and views on the right.
 */
class CommonToolbar(context: Context) : FrameLayout(context) {

    /**
     * The 13dp horizontal padding widens the area around the icon, and its MATCH_PARENT layout
     * params give it the bar's full height.
     */
    private val leftView = ImageView(context).apply { setPadding(13.dp2Px(), 0, 13.dp2Px(), 0) }
    private val centerView = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f) }
    /**
     * Collects every view passed to right, side by side in call order.
     */
    private val rightViews = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }

    init {
        visibility = View.GONE
        minimumHeight = 48.dp2Px()
        addView(leftView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START))
        addView(centerView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(rightViews, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END))
    }

    fun left(@DrawableRes icon: Int): View {
        visible()
        leftView.setImageResource(icon)
        return leftView
    }

    /**
     * A color of 0 keeps the theme's text color.
     */
    fun center(text: String, @ColorRes color: Int = 0, textSize: Float = 17f) {
        visible()
        centerView.text = text
        centerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        // color is a resource id resolved here, not a color value.
        if (color != 0) centerView.setTextColor(ContextCompat.getColor(context, color))
    }

    fun right(view: View): View {
        visible()
        // Views are appended and never replaced, so calling right twice gives two views next to
        // each other.
        rightViews.addView(view)
        return view
    }

    /**
     * The Rect gives the text's margins in dp.
     */
    fun right(text: String, rightMargin: Rect = Rect()): TextView {
        val textView = TextView(context).apply { this.text = text }
        // The view must be added first: addView gives it the LinearLayout.LayoutParams that the
        // cast below needs. For example, Rect(0, 0, 16, 0) gives a 16dp right margin.
        right(textView)
        (textView.layoutParams as LinearLayout.LayoutParams).setMargins(
            rightMargin.left.dp2Px(), rightMargin.top.dp2Px(), rightMargin.right.dp2Px(), rightMargin.bottom.dp2Px()
        )
        return textView
    }
}
