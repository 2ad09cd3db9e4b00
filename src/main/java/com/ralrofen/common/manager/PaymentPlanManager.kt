package com.ralrofen.common.manager

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralrofen.common.data.entity.PaymentPlanEntity
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber

/**
 * What the app can buy, as the server last answered it.
 */
class PaymentPlanManager private constructor() {

    companion object {
        private val sInstance by lazy { PaymentPlanManager() }

        fun getInstance(): PaymentPlanManager = sInstance
    }

    /** The last plan the server answered, null until one came. */
    val paymentPlanLiveData = MutableLiveData<PaymentPlanEntity>()

    /**
     * Asks the server for the plan of type; onPlan gets it, onError runs when the request fails.
     * The request is dropped when activity is destroyed.
     */
    fun requestPaymentPlanInfo(
        activity: LifecycleOwner,
        type: Int,
        onPlan: (PaymentPlanEntity) -> Unit,
        onError: () -> Unit,
    ) {
        ApiService.api.getPaymentPlan(type)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(activity, {
                paymentPlanLiveData.value = it
                onPlan(it)
            }, { onError() }))
    }
}
