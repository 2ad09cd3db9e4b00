/*
 * Binds one row of a "viewed me" list from a ListUserEntity and decides how much of the visitor
 * the current user may see. convert reads the current user's gold flag and coin permission from
 * UserManager. It loads the avatar and fills the demographics and visit-count text. Then it runs
 * either the local showProfile or hideProfile routine. The badge container's visibility is derived
 * from its three children afterwards, so that step has to stay last.
 */
package com.ralrofen.contact.ui.viewedme.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.extend.load
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.util.userNeedShowVerifyIncomeIcon
import com.ralrofen.contact.R
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible

class ContactViewedMeAdapter : BaseItemProvider<ListUserEntity>() {

    companion object {
        /**
         * Cap for the displayed visit count: any count above 99 is rendered as "99+".
         */
        private val viewShowMaxCount: Int by lazy {
            99
        }
    }

    override fun convert(helper: BaseViewHolder, item: ListUserEntity) {
        val tvUserName = helper.getView<TextView>(R.id.tv_user_name)
        val tagPremium = helper.getView<TextView>(R.id.tag_premium)
        val ivPhotoVerify = helper.getView<ImageView>(R.id.iv_photo_verify)
        val verifyLyt = helper.getView<View>(R.id.verify_lyt)
        val viewHideName = helper.getView<View>(R.id.view_hide_name)
        val tvSameLocation = helper.getView<TextView>(R.id.tv_same_location)
        val ivAvatar = helper.getView<ImageView>(R.id.iv_avatar)
        val tvLabelRecentlyVisited = helper.getView<TextView>(R.id.tv_label_recently_visited)
        val tvTime = helper.getView<TextView>(R.id.tv_time)
        val tvTimes = helper.getView<TextView>(R.id.tv_times)
        val viewHideTime = helper.getView<View>(R.id.view_hide_time)
        val tvNewTip = helper.getView<TextView>(R.id.tv_new_tip)
        val tvIncomeVerify = helper.getView<TextView>(R.id.tv_income_verify)
        val ivLock = helper.getView<ImageView>(R.id.ivLock)

        // A missing current user counts as not allowed to use coins.
        val useCoins = UserManager.getInstance().user?.isCanUseCoins ?: false
        // Non-gold users see a blurred avatar unless they spent coins on this visitor
        val blurAvatar =
            UserManager.getInstance().user?.isGold == false && (!useCoins || item.usedCoin == 0)

        // Blocked or hidden visitors get the default avatar resource instead of their own avatar
        // URL. The blur flag is still passed, and default_avatar_blur fills both drawable slots.
        ivAvatar.load(
            if (item.isHideProfile || item.isBlockedMe) {
                com.ralrofen.common.R.drawable.default_avatar
            } else {
                item.avatar
            },
            "option_circle",
            blurAvatar,
            com.ralrofen.common.R.drawable.default_avatar_blur,
            com.ralrofen.common.R.drawable.default_avatar_blur,
            dp2Px(5, helper.itemView.context),
            blurRadius = 12,
            cropInfo = item.cropInfo
        )
        tvNewTip.visible(item.isNew)

        // tvTime holds age, the gender label and the location, e.g. "25, <gender label>, <dot
        // address>", not a time.
        tvTime.text = "${item.age}, ${
            TypeConfig.getInstance().typeGender.getValueByKey(item.gender, true)
        }, ${item.location.toDotAddress()}"
        // Cleared on every bind so a reused row does not keep an old "hidden user" label;
        // showProfile sets it again for blocked or hidden visitors.
        tvLabelRecentlyVisited.text = ""
        // A count of zero or less is shown as 1. Example: 0 gives "1 time", 1 gives "1 time", 150
        // gives "99+ times".
        val times =
            if (item.visitedMeCnt > 0) item.visitedMeCnt else 1
        tvTimes.text = "${
            if (times > viewShowMaxCount) "$viewShowMaxCount+" else "$times"
        } ${
            if (times <= 1) string(com.ralrofen.common.R.string.time) else string(com.ralrofen.common.R.string.times)
        }"
        tvTimes.visible()

        // Reveals the real name and demographics and always hides the lock. Blocked and hidden
        // visitors get identical handling: a dimmed name, the hidden-user label, and no badges or
        // counts.
        fun showProfile() {
            viewHideName.gone()
            tvUserName.visible()
            viewHideTime.gone()
            tvTime.visible()

            ivLock.gone()
            if (item.isBlockedMe) {
                tvUserName.text = item.username.uppercase()
                tvUserName.setTextColor(color(context, com.ralrofen.common.R.color.text_sub_theme))
                tvLabelRecentlyVisited.text = string(com.ralrofen.common.R.string.hidden_user)
                tvTime.gone()
                tvTimes.gone()
                tvSameLocation.gone()
                tagPremium.gone()
                ivPhotoVerify.gone()
                tvIncomeVerify.gone()
            } else if (item.isHideProfile) {
                tvUserName.text = item.username.uppercase()
                tvUserName.setTextColor(color(context, com.ralrofen.common.R.color.text_sub_theme))
                tvLabelRecentlyVisited.text = string(com.ralrofen.common.R.string.hidden_user)
                tvTime.gone()
                tvTimes.gone()
                tvSameLocation.gone()
                tagPremium.gone()
                ivPhotoVerify.gone()
                tvIncomeVerify.gone()
            } else {
                tvUserName.text = item.username.uppercase()
                tvUserName.setTextColor(context.getColor(com.ralrofen.common.R.color.text_theme))
                tvLabelRecentlyVisited.text = ""
                tagPremium.visible(item.isGold)
                ivPhotoVerify.visible(item.isVerified)
                tvIncomeVerify.visible(item.incomeVerified().userNeedShowVerifyIncomeIcon(item.gender))
            }
        }

        // Covers the name and demographics with placeholder views but leaves the lock icon to the
        // caller. For hidden profiles it also removes the visit count and badges.
        fun hideProfile() {
            tvLabelRecentlyVisited.text = ""
            viewHideName.visible()
            tvUserName.gone()
            viewHideTime.visible()
            tvTime.gone()
            if (item.isHideProfile) {
                tvTimes.gone()
                tagPremium.gone()
                ivPhotoVerify.gone()
                tvIncomeVerify.gone()
            } else {
                tagPremium.visible(item.isGold)
                ivPhotoVerify.visible(item.isVerified)
                tvIncomeVerify.visible(item.incomeVerified().userNeedShowVerifyIncomeIcon(item.gender))
            }
        }

        // Gold users always see the profile. Coin users see it only when usedCoin is 1; otherwise
        // it stays masked and the lock shows. Users with neither get the masked row without a
        // lock.
        if (UserManager.getInstance().user?.isGold == true) {
            showProfile()
        } else if (useCoins) {
            if (item.usedCoin == 1) {
                showProfile()
            } else {
                hideProfile()
                ivLock.visible()
            }
        } else {
            hideProfile()
            ivLock.gone()
        }

        // Reads the visibility that showProfile or hideProfile just set, so the container appears
        // only if at least one badge is shown.
        verifyLyt.visible(
            tagPremium.visibility == View.VISIBLE ||
                ivPhotoVerify.visibility == View.VISIBLE ||
                tvIncomeVerify.visibility == View.VISIBLE
        )
    }

    /**
     * This provider registers a single fixed view type, 1.
     */
    override fun getItemViewType(): Int {
        return 1
    }

    override fun getLayoutId(): Int {
        return R.layout.item_contact_viewed_me
    }
}
