package com.ralrofen.common.manager

import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber

/**
 * The server's settings for the app.
 */
class ServiceConfigManager private constructor() {

    companion object {
        private val sInstance by lazy { ServiceConfigManager() }

        fun getInstance(): ServiceConfigManager = sInstance
    }

    /**
     * Fetches the settings and keeps their lists; a failed request keeps the ones held.
     */
    fun requestConfig() {
        ApiService.api.getConfig()
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(callback = {
                ItemsCacheManager.instance.saveReplaceWords(it.replaceWords)
            }, errorHandler = null))
    }
}
