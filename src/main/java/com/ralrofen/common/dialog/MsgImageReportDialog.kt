package com.ralrofen.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.ralrofen.common.R
import com.ralrofen.libs.extend.click

/**
 * Asks why a chat image is reported; the picked reason's index and text go to onReport.
 */
class MsgImageReportDialog(context: Context, private val onReport: (Int, String) -> Unit) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_more)
        val list = findViewById<LinearLayout>(R.id.ll_items)
        context.resources.getStringArray(R.array.report_image_reasons).forEachIndexed { index, reason ->
            val row = LayoutInflater.from(context).inflate(R.layout.item_more_dialog, list, false) as TextView
            row.text = reason
            row.click {
                dismiss()
                onReport(index, reason)
            }
            list.addView(row)
        }
    }
}
