package com.ralrofen.sign.fragment

import androidx.lifecycle.ViewModelProvider
import com.ralrofen.libs.BaseFragment

/**
 * A step of the registration. Its view model belongs to the host activity, so every step and the
 * host see the same one.
 */
abstract class BaseRegisterFragment : BaseFragment() {

    val registerParamViewMode: RegisterParamViewModel by lazy {
        ViewModelProvider(requireActivity()).get(RegisterParamViewModel::class.java)
    }
}
