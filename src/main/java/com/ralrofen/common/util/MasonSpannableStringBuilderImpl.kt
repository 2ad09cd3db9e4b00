/*
 * Builds one SpannableStringBuilder from appended text pieces, each optionally carrying the
 * clickable span configured through a DslSpanBuilderImpl lambda; build returns the same mutable
 * builder, not a copy.
 */
package com.ralrofen.common.util

import android.text.SpannableStringBuilder
import android.text.Spanned

class MasonSpannableStringBuilderImpl : MasonSpannableStringBuilder {

    private val builder = SpannableStringBuilder()

    override fun addText(text: String, addTextNeedSpace: Boolean, method: (MasonSpanBuilder.() -> Unit)?) {
        if (builder.isNotEmpty() && addTextNeedSpace) {
            builder.append(" ")
        }
        // start is taken after the optional space, so the span covers only the new text and never
        // the separator.
        val start = builder.length
        builder.append(text)
        val end = builder.length
        DslSpanBuilderImpl().apply { method?.invoke(this) }.masonClickableSpan?.also {
            builder.setSpan(it, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    fun build(): SpannableStringBuilder {
        return builder
    }
}
