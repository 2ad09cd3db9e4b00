package com.ralrofen.common.util

import android.graphics.drawable.Drawable
import android.widget.Toast
import com.ralrofen.libs.BaseApplication

object ToastUtils {
    const val TOAST_LEVEL_NORMAL = 0
    const val TOAST_LEVEL_SUCCESS = 1

    /**
     * Shows text in a short toast; nothing for null or empty text. icon and level are kept for
     * the callers.
     */
    fun textToast(text: String?, icon: Drawable? = null, level: Int = TOAST_LEVEL_NORMAL) {
        if (text.isNullOrEmpty()) return
        Toast.makeText(BaseApplication.gContext, text, Toast.LENGTH_SHORT).show()
    }
}
