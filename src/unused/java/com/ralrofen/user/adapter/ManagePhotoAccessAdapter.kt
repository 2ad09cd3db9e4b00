/*
 * Binds rows listing users tied to the current user's private photos, on a layout that must
 * contain every id looked up here. Each row shows the user's name, request time, location and
 * badges. Profile details are masked when the user is hidden or has blocked the current user.
 * canAccessMyPrivate then picks which action controls appear. The access, decline and revoke
 * controls pass the row's layout position to the matching constructor callback.
 */
package com.ralrofen.user.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.config.getMultiData
import com.ralrofen.common.data.entity.ManagePhotoUserEntity
import com.ralrofen.common.extend.load
import com.ralrofen.common.util.DateUtils
import com.ralrofen.common.util.StringUtils
import com.ralrofen.common.util.UserHelper
import com.ralrofen.common.util.userNeedShowVerifyIncomeIcon
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.user.R

/**
 * Each callback receives the holder's layout position read at click time, not the item, so callers
 * must look the entry up in the adapter data themselves.
 */
class ManagePhotoAccessAdapter(
    layoutResId: Int,
    private val accessPhoto: (Int) -> Unit,
    private val declinePhoto: (Int) -> Unit,
    private val revokePhoto: (Int) -> Unit
) : BaseQuickAdapter<ManagePhotoUserEntity, BaseViewHolder>(layoutResId) {


    override fun convert(holder: BaseViewHolder, item: ManagePhotoUserEntity) {
        val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
        val tvCreateTime = holder.getView<TextView>(R.id.tvCreateTime)
        val tvInfo = holder.getView<TextView>(R.id.tvInfo)
        val tvLiving = holder.getView<TextView>(R.id.tv_living)
        val ivVerifyIncome = holder.getView<ImageView>(R.id.ivVerifyIncome)
        val ivVerifyPhoto = holder.getView<ImageView>(R.id.ivVerifyPhoto)
        val tvName = holder.getView<TextView>(R.id.tvName)
        val requestedGroup = holder.getView<Group>(R.id.requestedGroup)
        val btnDeclined = holder.getView<TextView>(R.id.btnDeclined)
        val btnRevoke = holder.getView<TextView>(R.id.btnRevoke)
        val btnAccess = holder.getView<TextView>(R.id.btnAccess)
        val divider = holder.getView<View>(R.id.view)
        val ivGold = holder.getView<TextView>(R.id.ivGold)
        // created is multiplied by 1000 before formatting, so it is treated as seconds and
        // DateUtils receives milliseconds.
        tvCreateTime.text = string(
            R.string.manage_access_request_time,
            DateUtils.getSimpleDate(item.created * 1000)
        )
        tvInfo.text = item.location.toDotAddress()
        // The living tag appears only when the boolean resource is true. It comes from the
        // disability key mapped through TypeConfig abbreviations and stays hidden when the joined
        // text is empty.
        if (boolean(com.ralrofen.common.R.bool.need_living_with)) {
            val str = getMultiData(TypeConfig.getInstance().typeDisabilityAbbr.getValueListByKey(item.disability))
            tvLiving.text = str
            tvLiving.visible(str.isNotEmpty())
        } else {
            tvLiving.gone()
        }
        // For hidden or blocking users, all badges are hidden. The name shows without age or
        // gender in the muted colour, and the avatar falls back to the default placeholder.
        if (UserHelper.userIsHideForMe(item) || item.isBlockedMe) {
            //hide user sth
            ivGold.visible(false)
            ivVerifyPhoto.visible(false)
            ivVerifyIncome.visible(false)
            tvName.text = StringUtils.deleteSugar(item.username)
            tvName.setTextColor(tvName.color(com.ralrofen.common.R.color.text_sub_theme))
            tvInfo.gone()
            tvLiving.gone()
            ivAvatar.load(null, "option_circle", holderDrawable = com.ralrofen.common.R.drawable.default_avatar)
        } else {
            tvName.text = UserHelper.getAgeGenderName(
                name = StringUtils.deleteSugar(item.username),
                age = item.age, gender = item.gender
            )
            tvInfo.visible()
            tvName.setTextColor(tvName.color(com.ralrofen.common.R.color.text_theme))
            // A member value of 0 hides the gold badge, and any other value shows it.
            if (item.member == 0) {
                holder.setGone(R.id.ivGold, true)
            } else {
                holder.setGone(R.id.ivGold, false)
            }
            ivVerifyPhoto.visible(item.verified == 1)
            ivVerifyIncome.visible(userNeedShowVerifyIncomeIcon(item.incomeVerified(), item.gender))
            ivAvatar.load(
                item.avatar,
                "option_circle",
                false,
                com.ralrofen.common.R.drawable.default_avatar,
                com.ralrofen.common.R.drawable.default_avatar
            )
        }

        // The divider is shown when at least one of the three badges is visible, so a row with no
        // badges has no separator.
        val showDividerLine = ivGold.isVisible || ivVerifyPhoto.isVisible || ivVerifyIncome.isVisible
        divider.visible(showDividerLine)
        // Codes: 1 shows only revoke, 2 shows the requested group with access, 3 shows the
        // declined label, and any other value hides every action control.
        when (item.canAccessMyPrivate) {
            1 -> {
                //已授权
                requestedGroup.gone()
                btnDeclined.gone()
                btnAccess.gone()
                btnRevoke.visible()
            }
            2 -> {
                requestedGroup.visible()
                btnDeclined.gone()
                btnAccess.visible()
                btnRevoke.gone()
                // A pending request from someone who blocked the current user loses the access
                // button. The profile is masked again, here with the raw username that skips
                // deleteSugar.
                if (item.blockedMe == 1) {
                    btnAccess.gone()
                    holder.setGone(R.id.ivGold, true)
                    holder.setText(R.id.tvName, item.username)
                    ivVerifyPhoto.visible(false)
                    ivVerifyIncome.visible(false)
                    tvInfo.gone()
                    tvLiving.gone()
                    ivAvatar.load(null, "option_circle", holderDrawable = com.ralrofen.common.R.drawable.default_avatar)
                }
            }
            3 -> {
                requestedGroup.gone()
                btnDeclined.visible()
                btnAccess.gone()
                btnRevoke.gone()
            }
            else -> {
                btnAccess.gone()
                requestedGroup.gone()
                btnDeclined.gone()
                btnRevoke.gone()
            }
        }
        // Listeners are set again on every bind. Because layoutPosition is read inside the lambda,
        // a recycled holder reports its current row.
        holder.getView<View>(R.id.btnAccess).click {
            accessPhoto(holder.layoutPosition)
        }
        holder.getView<View>(R.id.btnDecline).click {
            declinePhoto(holder.layoutPosition)
        }
        btnRevoke.click {
            revokePhoto(holder.layoutPosition)
        }
    }
}
