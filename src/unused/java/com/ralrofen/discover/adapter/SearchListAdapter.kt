/*
 * Drives a search results list in which real users and placeholder rows share one ListUserEntity
 * list. Placeholder rows are marked by sentinel negative userId strings. getItemType maps these
 * sentinels to provider types, and any other id becomes a normal user row. For the three upgrade
 * sentinels, PaymentPlanManager's current promotion state picks the type on every lookup. The
 * banner start index and gap constants are not read inside this class.
 */
package com.ralrofen.discover.adapter

import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.manager.PaymentPlanManager

class SearchListAdapter constructor(
    lifecycleOwner: LifecycleOwner,restorePayment:(()->Unit)? = null
) : BaseProviderMultiAdapter<ListUserEntity>() {

    companion object {

        const val TYPE_NORMAL = 1

        const val TYPE_UPGRADE = 2

        const val TYPE_LESS_DATA = 3

        const val TYPE_PAYMENT_PLAN = 4

        const val TYPE_BLUR_ITEM = 5
        //大甩卖开始插入的
        const val TYPE_BIG_SAVE = 6

        const val TYPE_LESS_TIPS = 7

         /**
          * This type pairs with the "-13" sentinel id below.
          */
         const val TYPE_RESTORE_PAYMENT = 13

        /**
         * Sentinel ids are compared as exact strings, so a real user whose id equals one of them
         * would render as that placeholder.
         */
        const val LessDataUserId = "-2"
        const val LessDataTipsUserId = "-7"

        const val upgradeUserIdMessage = "-10"
        const val upgradeUserIdFilter = "-11"
        const val upgradeUserIdVideo = "-12"

        const val upgradeRestorePayment = "-13"

        //在第几个开始插入bannerTips
        const val upgradeBannerStartIndex = 8
        //banner gap
        const val upgradeBannerGap = 12

    }

    init {
        addItemProvider(SearchListNormalOldProvider())
        addItemProvider(SearchListUpgradeProvider(lifecycleOwner))
        addItemProvider(SearchListHalfPriceProvider(lifecycleOwner))
        addItemProvider(SearchListBigSaveProvider(lifecycleOwner))
        addItemProvider(SearchLessDataProvider())
        addItemProvider(SearchLessDataTipsProvider())
        // The restorePayment callback is passed through unchanged and may be null.
        addItemProvider(RestorePaymentProvider(restorePayment))
    }

    override fun getItemType(data: List<ListUserEntity>, position: Int): Int {
        // The type is decided only from the userId at this position; no other field is consulted.
        return when (data[position].userId) {
            LessDataUserId -> {
                return TYPE_LESS_DATA
            }
            LessDataTipsUserId -> {
                return TYPE_LESS_TIPS
            }
            // All three upgrade sentinels share one choice. Half price is checked first, so if
            // both promotions are running, a "-11" row becomes TYPE_PAYMENT_PLAN (4) rather than
            // TYPE_BIG_SAVE (6).
            upgradeUserIdFilter, upgradeUserIdVideo, upgradeUserIdMessage -> {
                when {
                    PaymentPlanManager.getInstance().isHalfPricePromoing() -> {
                        TYPE_PAYMENT_PLAN
                    }
                    PaymentPlanManager.getInstance().isBigSavePromoing() -> {
                        TYPE_BIG_SAVE
                    }
                    else -> TYPE_UPGRADE
                }
            }
            upgradeRestorePayment->{
                TYPE_RESTORE_PAYMENT
            }
            else -> {
                // Every id not listed above, including every real user id, falls through to the
                // normal row.
                TYPE_NORMAL
            }
        }
    }

}
