package com.ralrofen.common.manager

import androidx.lifecycle.MutableLiveData
import com.ralrofen.common.data.entity.BadgeEntity

/**
 * The badge counts of the signed-in user, for the screens that show them.
 */
class BadgeManager private constructor() {

    companion object {
        private val sInstance by lazy { BadgeManager() }

        fun getInstance(): BadgeManager = sInstance
    }

    val badgeLiveData = MutableLiveData<BadgeEntity>()
}
