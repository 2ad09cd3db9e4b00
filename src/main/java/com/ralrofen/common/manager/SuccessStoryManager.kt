package com.ralrofen.common.manager

import androidx.lifecycle.MutableLiveData

/**
 * The members' success stories, when some have been loaded.
 */
class SuccessStoryManager private constructor() {

    companion object {
        private val sInstance by lazy { SuccessStoryManager() }

        fun getInstance(): SuccessStoryManager = sInstance
    }

    val successStoryListLiveData = MutableLiveData<List<Any>>()
}
