package com.ralrofen.libs

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference

open class BaseApplication : Application() {

    companion object {
        /**
         * The application context, for code that has no context of its own.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var gContext: Context

        private var resumed: WeakReference<Activity>? = null

        /**
         * The activity in front, for code that has to start a screen without one of its own.
         */
        val topActivity: Activity?
            get() = resumed?.get()
    }

    override fun onCreate() {
        super.onCreate()
        gContext = this
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                resumed = WeakReference(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (resumed?.get() == activity) resumed = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }
}
