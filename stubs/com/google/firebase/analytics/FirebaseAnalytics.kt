// Stand-in for Firebase Analytics (com.google.firebase.analytics): records the logged events and
// sends nothing.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {

    /** Every logged event, oldest first: its name and a copy of its parameters. */
    val loggedEvents = mutableListOf<Pair<String, Bundle?>>()

    fun logEvent(name: String, params: Bundle?) {
        loggedEvents += name to params?.let { Bundle(it) }
    }

    object Event {
        const val BEGIN_CHECKOUT = "begin_checkout"
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
