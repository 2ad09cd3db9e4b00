/*
 * Shows a list of users whose row type depends on one gold flag. Gold users get type 1, which
 * PremiumMemberAdapter renders. Others get the blurred item type. Non-gold adapters start with an
 * upgrade header, and tapping it calls goUpgrade with a fixed source key. switchGold updates the
 * flag and removes the header once the user becomes gold.
 */
package com.ralrofen.discover.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.discover.R
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.utils.UIHelper

class PremiumListAdapter(
    private var isGold: Boolean,
    private var headerTipStr: String
) : BaseProviderMultiAdapter<ListUserEntity>() {

    /**
     * The lazy property inflates the header once, so the instance added in init is the same one
     * removeHeaderView later receives.
     */
    private val headerView: View by lazy {
        val tips = UIHelper.inflate(
            BaseApplication.gContext,
            R.layout.item_certified_header
        ) as TextView
        tips.text = headerTipStr
        tips.click(action = { goToUpgrade() })
        return@lazy tips
    }

    init {
        addItemProvider(PremiumMemberAdapter())
        addItemProvider(DiscoverListBlurProvider())
        // The header is added only at construction, so an adapter built for a gold user never gets
        // one.
        if (!isGold) {
            addHeaderView(headerView)
        }
    }

    private fun goToUpgrade() {
        goUpgrade("PAYMENT_BANNER_INDEX_MORE_FEATURE")
    }

    // 改变头部显示头部布局
    fun switchGold(gold: Boolean) {
        isGold = gold
        // Only the change to gold touches the header; switching back to false changes the flag but
        // leaves the header as it is.
        if (gold) {
            removeHeaderView(headerView)
        }
    }

    override fun getItemType(data: List<ListUserEntity>, position: Int): Int {
        // Every position gets the same type, read from the flag at lookup time. The value 1
        // matches PremiumMemberAdapter's itemViewType.
        return if (isGold) 1 else SearchListAdapter.TYPE_BLUR_ITEM
    }
}
