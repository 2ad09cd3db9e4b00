package com.ralrofen.payment.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.ralrofen.libs.extend.click
import com.ralrofen.payment.R

/**
 * Asks a user who cancelled the purchase to go on: stillPay or cancel runs, then it closes.
 */
class PaymentStayDialog(
    activity: Activity,
    private val stillPay: () -> Unit,
    private val cancel: () -> Unit,
) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_payment_stay)
        findViewById<View>(R.id.btn_still_pay).click {
            stillPay()
            dismiss()
        }
        findViewById<View>(R.id.btn_cancel).click {
            cancel()
            dismiss()
        }
    }
}
