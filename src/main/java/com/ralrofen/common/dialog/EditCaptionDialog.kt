/*
 * Shows the caption editor with oldText filled in and opens the keyboard on it. On Done it passes
 * the current text to onDone and then closes.
 */
package com.ralrofen.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.ralrofen.common.R
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.showSoftInput

/**
 * Edits a photo's caption, starting from oldText; Done hands the text to onDone.
 */
class EditCaptionDialog(
    context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val oldText: String?,
    private val onDone: (String?) -> Unit,
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_edit_caption)
        val etCaption = findViewById<EditText>(R.id.et_caption)
        // A null oldText leaves the field empty.
        etCaption.setText(oldText)
        findViewById<TextView>(R.id.tv_done).click {
            // The text is read at tap time, so onDone never gets null even though its type allows
            // it.
            onDone(etCaption.text.toString())
            dismiss()
        }
        showSoftInput(lifecycleOwner, etCaption)
    }
}
