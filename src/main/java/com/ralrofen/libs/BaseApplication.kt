package com.ralrofen.libs

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

open class BaseApplication : Application() {

    companion object {
        /**
         * The application context, for code that has no context of its own.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var gContext: Context
    }

    override fun onCreate() {
        super.onCreate()
        gContext = this
    }
}
