package com.ralrofen.common.util

/**
 * Appends text pieces in order, each optionally styled by its own block.
 */
interface MasonSpannableStringBuilder {
    /**
     * @param text 文本内容
     * @param addTextNeedSpace 文本前是否需要加空格
     * @param method 有参函数
     */
    fun addText(text: String, addTextNeedSpace: Boolean, method: (MasonSpanBuilder.() -> Unit)? = null)
}
