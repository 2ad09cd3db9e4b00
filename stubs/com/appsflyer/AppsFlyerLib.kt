// Stand-in for the AppsFlyer SDK (com.appsflyer): records the logged events and sends nothing.
package com.appsflyer

import android.content.Context

class AppsFlyerLib private constructor() {

    /** Every logged event, oldest first: its name and a copy of its values. */
    val loggedEvents = mutableListOf<Pair<String, Map<String, Any?>?>>()

    fun logEvent(context: Context, eventName: String, eventValues: Map<String, Any?>?) {
        loggedEvents += eventName to eventValues?.toMap()
    }

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}

object AFInAppEventType {
    const val PURCHASE = "af_purchase"
}

object AFInAppEventParameterName {
    const val REVENUE = "af_revenue"
    const val CONTENT_TYPE = "af_content_type"
    const val CONTENT_ID = "af_content_id"
    const val CURRENCY = "af_currency"
}
