package com.ralrofen

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.stubs.server.LocalServer
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main thread's posted work until condition holds: requests run on Rx's io threads and
 * answer on the main thread, which Robolectric keeps paused.
 */
fun awaitMain(timeoutMillis: Long = 5000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out waiting on the main thread" }
        Thread.sleep(10)
    }
}

/**
 * Starts the server replacement holding users, points the app at it and signs in the user
 * signedIn (none when null). Stop it after the test.
 */
fun startServer(vararg users: UserEntity, signedIn: String? = users.firstOrNull()?.userId): LocalServer {
    val server = LocalServer().start()
    users.forEach { server.addUser(it) }
    SharedPreferenceUtil.put(ApiService.KEY_BASE_URL, server.baseUrl)
    UserManager.getInstance().user = signedIn?.let { server.signIn(it) }
    return server
}

/** The texts of the view and of every view under it, in layout order. */
fun View.texts(): List<String> =
    if (this is TextView) listOf(text.toString()) else (0 until (this as ViewGroup).childCount).flatMap { getChildAt(it).texts() }
