package com.ralrofen.common.util

import android.text.style.ClickableSpan
import android.view.View

/**
 * What a text piece's block may set on it.
 */
interface MasonSpanBuilder {
    /**
     * Makes the piece clickable.
     */
    fun onClick(action: (View) -> Unit)
}

class DslSpanBuilderImpl : MasonSpanBuilder {

    /**
     * Null unless the block made the piece clickable.
     */
    var masonClickableSpan: ClickableSpan? = null

    override fun onClick(action: (View) -> Unit) {
        masonClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                action(widget)
            }
        }
    }
}
