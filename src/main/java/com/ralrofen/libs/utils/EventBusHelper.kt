/*
 * Wraps the default EventBus so that register and unregister check the current registration first,
 * which makes repeated calls do nothing.
 */
package com.ralrofen.libs.utils

import org.greenrobot.eventbus.EventBus

object EventBusHelper {

    /**
     * Registering twice is ignored.
     */
    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    fun unregister(subscriber: Any) {
        // Unregistering an object that was never registered is ignored, the same as register.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }
}
