package com.ralrofen.libs.permission

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ralrofen.libs.action.DelayAction
import com.ralrofen.libs.extend.launchForResultOnce

/**
 * Holds when every permission is granted; otherwise it asks for them and calls onDenied when one
 * is refused. isMust is kept for the callers, which all pass false.
 */
class PermissionFactor(
    private val activity: ComponentActivity,
    private val permissions: ArrayList<String>,
    private val onDenied: () -> Unit,
    private val isMust: Boolean,
) : DelayAction.Factor {

    constructor(fragment: Fragment, permissions: ArrayList<String>, onDenied: () -> Unit, isMust: Boolean) :
        this(fragment.requireActivity(), permissions, onDenied, isMust)

    override fun isValid(): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
    }

    override fun doValid(onValid: () -> Unit) {
        activity.launchForResultOnce(ActivityResultContracts.RequestMultiplePermissions(), permissions.toTypedArray()) { result ->
            if (result.isNotEmpty() && result.values.all { it }) onValid() else onDenied()
        }
    }
}
