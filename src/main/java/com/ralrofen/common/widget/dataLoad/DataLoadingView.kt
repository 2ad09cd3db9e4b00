package com.ralrofen.common.widget.dataLoad

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.ralrofen.common.R
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.visible

/**
 * Covers a screen while its data loads, or tells that loading failed.
 */
class DataLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val progress = ProgressBar(context)
    private val errorView = TextView(context).apply {
        setText(R.string.data_load_error)
        gravity = Gravity.CENTER
    }

    init {
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(errorView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        errorView.gone()
    }

    fun showLoading() {
        visible()
        progress.visible()
        errorView.gone()
    }

    fun showErrorView() {
        visible()
        progress.gone()
        errorView.visible()
    }

    fun setErrorClickListener(onRetry: () -> Unit) {
        errorView.click { onRetry() }
    }
}
