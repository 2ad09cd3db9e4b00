package com.ralrofen.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralrofen.common.R

/**
 * A row showing the chosen value of a field, with an arrow that tells a tap opens the choices.
 */
class DownArrowItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val title = TextView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(ImageView(context).apply { setImageResource(R.drawable.icon_down_arrow) })
    }

    fun setArrowTitle(text: String) {
        title.text = text
    }
}
