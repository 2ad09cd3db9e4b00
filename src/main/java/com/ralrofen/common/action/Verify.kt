package com.ralrofen.common.action

import com.ralrofen.common.R
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.extend.string

/**
 * Runs block when the signed-in user is verified, else tells them to verify first.
 */
fun needVerify(block: () -> Unit) {
    if (UserManager.getInstance().user?.verified == 1) {
        block()
    } else {
        ToastUtils.textToast(string(R.string.need_verify_tip))
    }
}
