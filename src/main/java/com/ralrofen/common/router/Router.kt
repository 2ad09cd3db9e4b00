package com.ralrofen.common.router

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.launchForResultOnce
import com.ralrofen.libs.utils.Flog
import java.io.Serializable

/**
 * Screens are reached by path. A screen of this app declares an intent filter for
 * ralrofen://route<path> and is started as that class; any other path belongs to another part of
 * the app and is started as an implicit Intent naming the path.
 */
const val ROUTE_SCHEME = "ralrofen"
const val ROUTE_HOST = "route"
const val UPGRADE_PATH = "/payment/upgrade"

/**
 * The extras a screen is started with.
 */
class Postcard(val path: String) {
    val extras = Bundle()

    fun withString(key: String, value: String?): Postcard = apply { extras.putString(key, value) }

    fun withInt(key: String, value: Int): Postcard = apply { extras.putInt(key, value) }

    fun withSerializable(key: String, value: Serializable?): Postcard = apply { extras.putSerializable(key, value) }

    fun withParcelableArrayList(key: String, value: ArrayList<out Parcelable>?): Postcard =
        apply { extras.putParcelableArrayList(key, value) }

    fun withIntegerArrayList(key: String, value: ArrayList<Int>?): Postcard =
        apply { extras.putIntegerArrayList(key, value) }
}

/**
 * Starts the screen of path from context (the screen in front when none is given). With a
 * callback, the screen is started for its result, which the callback gets.
 */
fun go(
    path: String,
    context: Context? = null,
    callback: ((Intent?) -> Unit)? = null,
    build: Postcard.(Postcard) -> Unit = {},
) {
    path.go(context, -1, callback, build)
}

/**
 * As go(path, ...), and a requestCode of 0 or more starts the screen for a result that comes back
 * to the activity's onActivityResult.
 */
fun String.go(
    context: Context? = null,
    requestCode: Int = -1,
    callback: ((Intent?) -> Unit)? = null,
    build: Postcard.(Postcard) -> Unit = {},
) {
    val from = context ?: BaseApplication.topActivity ?: BaseApplication.gContext
    val postcard = Postcard(this).apply { build(this) }
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("$ROUTE_SCHEME://$ROUTE_HOST$this")).putExtras(postcard.extras)
    intent.resolveActivity(from.packageManager)?.let { intent.component = it }
    try {
        when {
            callback != null && from is ComponentActivity ->
                from.launchForResultOnce(ActivityResultContracts.StartActivityForResult(), intent) { callback(it.data) }
            requestCode >= 0 && from is Activity -> from.startActivityForResult(intent, requestCode)
            from is Activity -> from.startActivity(intent)
            else -> from.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    } catch (e: ActivityNotFoundException) {
        Flog.e("No screen handles $this")
    }
}

/**
 * Starts the screen of path from the fragment's activity.
 */
fun Fragment.go(path: String, callback: ((Intent?) -> Unit)? = null, build: Postcard.(Postcard) -> Unit = {}) {
    go(path, requireActivity(), callback, build)
}

/**
 * Opens a user's profile.
 */
fun goProfile(userInfo: ListUserEntity, openType: String) {
    go("/user/profile") {
        withString("userId", userInfo.userId)
        withString("open_type", openType)
    }
}

/**
 * Opens the upgrade screen; source tells where it was opened from.
 */
fun goUpgrade(source: String) {
    go(UPGRADE_PATH) {
        withString("PAYMENT_OPEN_FROM", source)
    }
}
