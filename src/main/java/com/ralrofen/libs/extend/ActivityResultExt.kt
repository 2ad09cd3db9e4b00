package com.ralrofen.libs.extend

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import java.util.concurrent.atomic.AtomicInteger

private val nextResultKey = AtomicInteger()

/**
 * Launches contract with input through the activity's result registry, for one result only: the
 * launcher is unregistered when onResult gets it.
 */
fun <I, O> ComponentActivity.launchForResultOnce(contract: ActivityResultContract<I, O>, input: I, onResult: (O) -> Unit) {
    var launcher: ActivityResultLauncher<I>? = null
    launcher = activityResultRegistry.register("result_once_${nextResultKey.incrementAndGet()}", contract) { result ->
        launcher?.unregister()
        onResult(result)
    }
    launcher.launch(input)
}
