/*
 * Builds alert dialogs from optional texts and callbacks and shows them in a fixed layout.
 * onCreate fills in the title and message and sets up both buttons through one helper. The helper
 * hides a button whose text is empty, colours it when a colour resource is given, and dismisses
 * after running its callback. The companion makes ready dialogs: one that opens the app's system
 * settings page for a camera or photo permission, a plain notice, and one that unblocks a user on
 * the server with loading callbacks around the request.
 */
package com.ralrofen.common.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.lifecycle.LifecycleOwner
import com.ralrofen.common.R
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible

/**
 * An alert with a title, a message and up to two buttons; a button shows only with a text, and a
 * tap runs its click and closes the alert.
 */
class CustomAlertDialog(
    context: Context,
    private val title: String = "",
    private val message: String = "",
    private val btnLeft: String = "",
    private val btnRight: String = "",
    @ColorRes private val btnLeftTextColor: Int = 0,
    @ColorRes private val btnRightTextColor: Int = 0,
    private val btnLeftClick: (() -> Unit)? = null,
    private val btnRightClick: (() -> Unit)? = null,
) : Dialog(context) {

    /**
     * The confirm button is the right one, the cancel button the left one.
     */
    constructor(
        context: Context,
        message: String,
        confirmButtonText: String,
        cancelButtonText: String,
        cancel: () -> Unit,
        ok: () -> Unit,
    ) : this(
        context,
        message = message,
        btnLeft = cancelButtonText,
        btnRight = confirmButtonText,
        btnLeftClick = cancel,
        btnRightClick = ok,
    )

    /**
     * These helpers call the primary constructor with named arguments, so any text left unset
     * stays empty and hides its button.
     */
    companion object {
        fun showCameraAccessDialog(activity: Activity) {
            // Unlike the other helpers, these two show the dialog themselves.
            settingsDialog(activity, string(R.string.camera_access_tip)).show()
        }

        fun showPhotoAccessDialog(context: Context) {
            settingsDialog(context, string(R.string.photo_access_tip)).show()
        }

        // The left button only closes the dialog; the right one opens this app's details page in
        // system settings. The new-task flag lets the start work from a context that is not an
        // Activity.
        private fun settingsDialog(context: Context, message: String) = CustomAlertDialog(
            context,
            message = message,
            btnLeft = string(R.string.label_not_now),
            btnRight = string(R.string.label_settings),
            btnRightClick = {
                context.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            },
        )

        /**
         * Tells the user their hidden profile keeps them from asking others.
         */
        fun getHiddenProfileDialog(context: Context, lifecycleOwner: LifecycleOwner): Dialog =
            CustomAlertDialog(context, message = string(R.string.hidden_profile_tip), btnRight = string(R.string.label_ok))

        /**
         * Asks to unblock userId; a yes unblocks on the server and runs submitCallback once it has.
         */
        fun getUnblockDialog(
            context: Context,
            userId: String,
            lifecycleOwner: LifecycleOwner,
            submitCallback: () -> Unit,
            startLoadingCallback: () -> Unit,
            endLoadingCallback: () -> Unit,
        ): Dialog = CustomAlertDialog(
            context,
            message = string(R.string.unblock_tip),
            btnLeft = string(R.string.label_not_now),
            btnRight = string(R.string.label_unblock),
            btnRightClick = {
                startLoadingCallback()
                ApiService.api.unblockUser(userId).compose(RxUtil.ioMain()).subscribe(
                    HttpResultSubscriber(lifecycleOwner, { if (it.result) submitCallback() }, finish = endLoadingCallback)
                )
            },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_custom_alert)
        findViewById<TextView>(R.id.tv_title).apply {
            text = title
            // An empty title hides its view and leaves the message on its own.
            visible(title.isNotEmpty())
        }
        findViewById<TextView>(R.id.tv_message).text = message
        // Both buttons go through the same helper; a button without text stays hidden and so never
        // runs its callback.
        button(R.id.btn_left, btnLeft, btnLeftTextColor, btnLeftClick)
        button(R.id.btn_right, btnRight, btnRightTextColor, btnRightClick)
    }

    private fun button(id: Int, text: String, @ColorRes textColor: Int, onClick: (() -> Unit)?) {
        findViewById<TextView>(id).apply {
            this.text = text
            visible(text.isNotEmpty())
            // 0 means no colour resource was given, so the layout's own colour stays.
            if (textColor != 0) setTextColor(color(textColor))
            // The callback runs before dismiss. For the unblock dialog, this closes the dialog
            // while the request is still under way, and only the loading callbacks follow it.
            click {
                onClick?.invoke()
                dismiss()
            }
        }
    }
}
