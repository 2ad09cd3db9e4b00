package com.ralrofen.common.dialog

import android.content.Context
import com.ralrofen.common.R

/**
 * Asks why a chat image is reported; the picked reason's index and text go to onReport.
 */
class MsgImageReportDialog(private val context: Context, private val onReport: (Int, String) -> Unit) {

    fun show() {
        val builder = MoreDialog.Builder(context)
        context.resources.getStringArray(R.array.report_image_reasons).forEachIndexed { index, reason ->
            builder.addItem(Pair(MoreDialog.Item(0, reason)) { onReport(index, reason) })
        }
        builder.build().show()
    }
}
