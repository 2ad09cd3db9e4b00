package com.ralrofen.sign.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The registration's state, shared by the host activity and its steps.
 */
class RegisterParamViewModel : ViewModel() {

    /** The last field a step set and its value, e.g. ("user[gender]", "1"). */
    val registerParam = MutableLiveData<Pair<String, String>>()

    /** The class name of the step that asked to go on. */
    val registerNext = MutableLiveData<String>()
}
