/*
 * Reuses the parent's liked-me row binding for matched users. After the parent has filled the row,
 * it swaps the like button to a wink icon. That button shows only when winking is allowed and the
 * user neither hides their profile nor has blocked the viewer. Expired matches get a layer and a
 * text saying when the match expired. Both callbacks go straight to the parent, which wires them
 * to the like and message buttons.
 */
package com.ralrofen.contact.ui.like.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.util.DateUtils
import com.ralrofen.contact.R
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.invisible
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import java.util.Date

class CommonMatchAdapter(
    val winkUser: (ListUserEntity) -> Unit,
    val goChat: (ListUserEntity) -> Unit
) : ContactLikeMeAdapter(winkUser, goChat) {
    /**
     * 180 days in milliseconds (6 × 30 × 24 × 60 × 60 × 1000 = 15,552,000,000), used as the cutoff
     * for the over-six-months text.
     */
    private val sixMonth: Long by lazy {
        6L * 30 * 24 * 60 * 60 * 1000
    }


    override fun getItemViewType(): Int {
        return 1
    }

    override fun getLayoutId(): Int {
        return R.layout.item_contacts_likes_me
    }

    override fun convert(helper: BaseViewHolder, item: ListUserEntity) {
        // The parent must bind first, because it sets ib_like's visibility and click handler, and
        // the lines below then override that visibility.
        super.convert(helper, item)
        val ibLike = helper.getView<ImageButton>(R.id.ib_like)
        val ivLayer = helper.getView<View>(R.id.iv_layer)
        val tvExpiredOnTime = helper.getView<TextView>(R.id.tv_expired_on_time)
        ibLike.setImageResource(com.ralrofen.common.R.drawable.icon_liked_wink)
        if (item.canWink == 1) {
            val hideProfile = item.isHideProfile
            val blockedMe = item.isBlockedMe
            if (!blockedMe && !hideProfile) {
                ibLike.visible()
            } else {
                ibLike.invisible()
            }
        } else {
            ibLike.invisible()
        }
        if (item.matchedExpired()) {
            ivLayer.visible()

            var matchedExpiredTime = item.matchedExpiredTime
            // 秒级时间戳转为毫秒
            if (matchedExpiredTime < 10_000000000L) {
                // Values below 10,000,000,000 are taken as seconds, so 1,700,000,000 becomes
                // 1,700,000,000,000 ms before it is compared or formatted.
                matchedExpiredTime *= 1000
            }
            // Compares elapsed time since expiry with the cutoff; an expiry exactly six months ago
            // still gets the dated text.
            if (System.currentTimeMillis() - matchedExpiredTime > sixMonth) {
                tvExpiredOnTime.text = string(com.ralrofen.common.R.string.expired_over_six_months)
            } else {
                val matchedTime = format(matchedExpiredTime)
                tvExpiredOnTime.text = context.getString(com.ralrofen.common.R.string.you_re_recently_matched, matchedTime)
            }
            tvExpiredOnTime.visible()
        } else {
            ivLayer.gone()
            tvExpiredOnTime.gone()
        }
    }

    /**
     * Returning false makes the parent always take its showProfile and online-dot paths, whatever
     * the viewer's gold or coin state.
     */
    override fun noGoldHideInfo(): Boolean = false

    private fun format(timeMillis: Long): String {
        return DateUtils.matchMessageTime(Date(timeMillis))
    }
}
