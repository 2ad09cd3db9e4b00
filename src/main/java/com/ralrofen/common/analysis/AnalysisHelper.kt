/*
 * Sends named events, with or without string parameters, to Firebase Analytics through the
 * application context.
 */
package com.ralrofen.common.analysis

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralrofen.libs.BaseApplication

/**
 * Logs the app's events to analytics.
 */
object AnalysisHelper {

    fun logEvent(name: String) {
        FirebaseAnalytics.getInstance(BaseApplication.gContext).logEvent(name, null)
    }

    fun logEvent(name: String, params: Map<String, String>) {
        val bundle = Bundle()
        // Each parameter goes into the bundle as a string under its own key.
        params.forEach { (key, value) -> bundle.putString(key, value) }
        FirebaseAnalytics.getInstance(BaseApplication.gContext).logEvent(name, bundle)
    }
}
