package com.ralrofen.libs.utils

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A main-thread Handler tied to a LifecycleOwner: work still waiting when the owner is destroyed is
 * dropped.
 */
class LifecycleHandler(owner: LifecycleOwner) : Handler(Looper.getMainLooper()) {

    init {
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                removeCallbacksAndMessages(null)
            }
        })
    }
}
