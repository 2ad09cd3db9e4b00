/*
 * Shows the block-user layout and wires its three buttons: block, report and cancel. Each button
 * dismisses the dialog first, so the block request and the report callback both run after the
 * dialog is gone.
 */
package com.ralrofen.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.ralrofen.common.R
import com.ralrofen.common.data.entity.BooleanEntity
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.libs.extend.click

/**
 * Asks whether to block userId; a yes blocks on the server and hands its answer to onBlocked. The
 * report link runs reportCallback instead.
 */
class BlockUserDialog(
    context: Context,
    private val onBlocked: (BooleanEntity) -> Unit,
    private val userId: String,
    private val reportCallback: () -> Unit,
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_block_user)
        findViewById<TextView>(R.id.tv_block).click {
            dismiss()
            // The dialog does not wait for the server; onBlocked is the only place where the
            // answer arrives.
            ApiService.api.blockUser(userId).compose(RxUtil.ioMain()).subscribe(HttpResultSubscriber(callback = onBlocked))
        }
        findViewById<TextView>(R.id.tv_report).click {
            dismiss()
            reportCallback()
        }
        findViewById<TextView>(R.id.tv_cancel).click { dismiss() }
    }
}
