/*
 * Helpers that show, hide and clean up the soft keyboard through the system InputMethodManager.
 * Showing uses a delayed post that focuses an EditText before asking for input, while hiding uses
 * the window token of the activity's currently focused view. Touch handling tests a down event
 * against a set of exempt views and the focused EditText, and hides the keyboard only when the
 * touch lands outside all of them. A reflection routine clears view references held by the manager
 * that belong to a given context.
 */
package com.ralrofen.libs.extend

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.utils.LifecycleHandler

/**
 * 修复输入法内存泄漏
 */
fun fixInputMethodManagerLeak(destContext: Context?) {
    if (destContext == null) {
        return
    }

    // Returns quietly when the service is missing or is not an InputMethodManager.
    val imm = destContext.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        ?: return

    // These field names are read by reflection; a name the manager class does not declare throws,
    // which ends the loop, so later names are not tried.
    val arr = arrayOf(
        "mCurRootView",
        "mServedView",
        "mNextServedView",
        "mLastSrvView"
    )

    var viewObj: Any?
    for (param in arr) {
        try {
            val f = imm.javaClass.getDeclaredField(param)
            if (!f.isAccessible) {
                f.isAccessible = true
            }

            viewObj = f.get(imm)
            // Null fields are skipped and the scan goes on; a view is cleared only when its
            // context is the very same instance as destContext, and the first view owned by
            // another context stops the scan.
            if (viewObj != null && viewObj is View) {
                if (viewObj.context === destContext) {
                    f.set(imm, null)
                } else {
                    //不是目标的activity，则跳出循环
                    break
                }
            }
        } catch (t: Throwable) {
            break
        }
    }
}

/**
 * 显示键盘
 */
private fun showInputMethod(editText: EditText?) {
    try {
        (editText?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(
            editText,
            0
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 关闭键盘
 */
fun hiddenInputMethod(activity: Activity?) {
    if (activity == null) {
        return
    }
    try {
        val inputManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // Hiding needs an active manager and a focused view, whose window token identifies the
        // window to hide the keyboard from.
        if (inputManager != null && inputManager.isActive && activity.currentFocus != null) {
            inputManager.hideSoftInputFromWindow(
                activity.currentFocus!!.applicationWindowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 关闭键盘
 */
fun hiddenInputMethod(fragment: BaseFragment?) {
    try {
        // A fragment with no activity returns here, inside the try, so nothing is hidden.
        val activity = fragment?.activity ?: return
        val inputManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        if (inputManager != null && inputManager.isActive && activity.currentFocus != null) {
            inputManager.hideSoftInputFromWindow(
                activity.currentFocus!!.applicationWindowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun showSoftInput(owner: LifecycleOwner, et: EditText, delayMillis: Long = 100) {
    // After delayMillis (100 ms by default) the field is made focusable and takes focus, and only
    // then is the keyboard requested for it.
    LifecycleHandler(owner).postDelayed({
        et.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            showInputMethod(this)
        }
    }, delayMillis)
}

/**
 * 点击输入框以外的部分 关闭键盘
 * @param editViews 不隐藏键盘的输入框
 */
fun hideInputWhenTouchOtherView(activity: Activity?, event: MotionEvent?, editViews: List<View>) {
    // Only a down event is handled; a touch inside any of editViews returns early and keeps the
    // keyboard open.
    if (isMotionMove(event)) {
        for (view in editViews) {
            if (isTouchView(view, event)) {
                return
            }
        }
        if (isShouldHideInput(activity?.currentFocus, event)) {
            hiddenInputMethod(activity)
        }
    }
}

/**
 * 是否触碰到此View
 */
private fun isTouchView(v: View?, event: MotionEvent?): Boolean {
    return if (v != null && event != null) {
        val location = intArrayOf(0, 0)
        v.getLocationInWindow(location)
        val left = location[0]
        val top = location[1]
        val right = left + v.width
        val bottom = top + v.height
        // Edges are exclusive: for a view at (10, 20) sized 100 by 50, a touch counts only when 10
        // < rawX < 110 and 20 < rawY < 70.
        event.rawX > left && event.rawX < right && event.rawY > top && event.rawY < bottom
    } else false
}

/**
 * 焦点是输入框且未触摸到它时需要隐藏键盘
 */
fun isShouldHideInput(v: View?, event: MotionEvent?): Boolean {
    // False for a null or non-EditText view, so focus on any other kind of view never hides the
    // keyboard.
    return v != null && v is EditText && !isTouchView(v, event)
}

/**
 * 手指按下屏幕的瞬间
 */
fun isMotionMove(ev: MotionEvent?): Boolean {
    return ev?.action == MotionEvent.ACTION_DOWN
}
