/*
 * Shows the gold benefit list as title/content pairs read from parallel string-array resources,
 * under a header whose text depends on whether the current user is gold. initView first sets the
 * header, then calls readList, and only then hands goldDataList to the adapter. readList replaces
 * goldDataList with a fresh list, so creating the adapter earlier would leave it holding the old,
 * empty list. Rows are filtered by feature flags in resources and by a female check on the
 * certified row.
 */
package com.ralrofen.user.fragment

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.string
import com.ralrofen.user.R
import com.ralrofen.user.adapter.AuthorityGoldAdapter
import com.ralrofen.user.model.AuthorityItemBean

/**
 * 付费 Gold 权益
 */

class AuthorityGoldForNoPurchaseFragment : BaseFragment() {

    private val rvGold by bind<RecyclerView>(R.id.rv_gold)
    private val tvTitle by bind<TextView>(R.id.tv_title)

    private var goldDataList: MutableList<AuthorityItemBean> = arrayListOf()

    override fun getLayoutResId(): Int {
        return R.layout.fragment_authority_gold_for_no_purchase
    }

    override fun initView(root: View) {
        tvTitle.isAllCaps = true
        // A missing user counts as non-gold, so the premium-only text is shown. Gold users keep
        // the title set in the layout.
        if (UserManager.getInstance().user?.isGold() != true) {
            tvTitle.setText(R.string.privileges_for_premium_members_only)
        }
        readList()
        rvGold.adapter = AuthorityGoldAdapter(R.layout.item_authority_gold_in_gold, goldDataList)
    }

    private fun readList() {
        // This line reassigns the list rather than clearing it, so the adapter must be created
        // after this call returns.
        goldDataList = arrayListOf()
        val title = resources.obtainTypedArray(R.array.authority_item_title)
        val content = resources.obtainTypedArray(R.array.authority_item_content)
        for (i in 0 until title.length()) {
            // Content is read at the same index i, so the two arrays must stay aligned entry for
            // entry.
            val itemTitle = title.getString(i)
            // Skip items whose feature is not available in this app or for this user
            if (string(R.string.authority_item_title_certified_me) == itemTitle && !boolean(com.ralrofen.common.R.bool.app_need_verify_income) && TypeConfig.getInstance().isFemale(
                    UserManager.getInstance().user?.gender
                        ?: 0
                )
            ) {
                // When no user is logged in, gender falls back to 0 before the female check.
                continue
            }
            if (!boolean(com.ralrofen.common.R.bool.need_chat_room) && string(R.string.authority_item_title_chat_room) == itemTitle) continue
            if (!boolean(com.ralrofen.common.R.bool.need_video_chat) && string(R.string.authority_item_title_video) == itemTitle) continue
            if (string(R.string.authority_item_title_live_std_counsellor) == itemTitle && !boolean(com.ralrofen.common.R.bool.need_live_std_tag)) continue
            if (string(R.string.authority_item_title_filter_living_with) == itemTitle && !boolean(com.ralrofen.common.R.bool.need_living_with)) continue
            if (string(R.string.authority_item_title_cartoon) == itemTitle && !boolean(com.ralrofen.common.R.bool.has_cartoon_feature)) continue
            content.getString(i).let {
                val item = AuthorityItemBean(itemTitle, it)
                // Rows with a null or empty title are dropped, and the content at the same index
                // is discarded with them.
                if (!TextUtils.isEmpty(itemTitle)) {
                    goldDataList.add(item)
                }
            }
        }
        // Both arrays are recycled once the loop has finished reading them.
        title.recycle()
        content.recycle()
    }

}
