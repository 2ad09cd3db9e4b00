/*
 * Binds the identity header of a profile: name, staff or gold badges, an age/gender/location line,
 * a headline, a like or match indicator, and the photo and income verification icons. Every value
 * comes from the user held by the owning UserProfileBaseAdapter, read again on each bind. When
 * isPreview is true, the like/match row is always hidden. Visibility is set per view from the
 * user's flags. When the user is income-verified, gold and not staff, a final step moves the
 * income and gold marks to their "below" views.
 */
package com.ralrofen.profile.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.util.StringUtils
import com.ralrofen.common.util.userNeedShowVerifyIncomeIcon
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.replaceBlankLeaveOne
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.profile.R
import com.ralrofen.profile.dialog.UserVerifiedDialog

class UserProfileIdentityInfoProvider(
    var pageFrom: String? = null,
    var isPreview: Boolean = false
) : BaseItemProvider<Any>() {
    override val itemViewType: Int = "2".toInt()
    override val layoutId: Int = R.layout.item_profile_identity_info

    override fun convert(helper: BaseViewHolder, item: Any) {
        val user = (adapter as UserProfileBaseAdapter).user

        val goldTag = helper.getView<TextView>(R.id.user_tag)
        helper.getView<TextView>(R.id.user_name).text = user.username
        // Staff (isStaff() == 1) never get the gold tag, even if they are gold; the client-advisor
        // tag on the next line is shown for them instead.
        goldTag.visible(user.isGold() && user.isStaff() != 1)
        helper.getView<View>(R.id.tagClientAdvisor).visible(user.isStaff() == 1)
        helper.getView<View>(R.id.lgbtMonthLogo).visible(user.lightLgbtLogo())

        helper.getView<TextView>(R.id.profile_age_location).run {
            text = getLocationStr(user)
            // An empty string from getLocationStr hides the line, for example when age is 0 and
            // both gender and location are empty.
            visible(text.isNotEmpty())
        }

        helper.getView<TextView>(R.id.profile_user_sign).run {
            text = replaceBlankLeaveOne(StringUtils.deleteSugar(user.headline), "\n")
            // Visibility follows the raw headline, not the cleaned text set above.
            visible(user.headline.isNotEmpty())
        }

        // Inside run the receiver is the ImageView and inside apply it is the TextView, so
        // setImageResource hits the icon and text hits the label.
        helper.getView<ImageView>(R.id.profile_iv_like).run {
            helper.getView<TextView>(R.id.profile_tv_like).apply {
                // A match is checked before likedMe, so a user who both matched and liked you
                // shows only the match icon and text.
                val showLike = when {
                    user.isMatch() && !isPreview -> {
                        setImageResource(com.ralrofen.common.R.drawable.icon_match_profile)
                        text = string(com.ralrofen.common.R.string._match_you)
                        true
                    }
                    user.likedMe == 1 && !isPreview -> {
                        setImageResource(com.ralrofen.common.R.drawable.icon_liked_profile)
                        text = string(
                            com.ralrofen.common.R.string._liked_you, when {
                                TypeConfig.getInstance().isFemale(user.gender) -> {
                                    string(com.ralrofen.common.R.string.she)
                                }
                                TypeConfig.getInstance().isMale(user.gender) -> {
                                    string(com.ralrofen.common.R.string.he)
                                }
                                else -> {
                                    string(com.ralrofen.common.R.string.they)
                                }
                            }
                        )
                        true
                    }
                    else -> false
                }
                // this@run targets the icon, and the bare visible call below targets the label, so
                // both show or hide together.
                this@run.visible(showLike)
                visible(showLike)
            }
        }

        helper.getView<ImageView>(R.id.profile_iv_photo_verify).run {
            visible(user.isVerified())
            click {
                // The click handler is always attached, but the dialog opens only when this
                // boolean resource is true.
                if (boolean(com.ralrofen.common.R.bool.profile_show_verify_dialog))
                    UserVerifiedDialog(this@UserProfileIdentityInfoProvider.context, user).show()
            }
        }

        val needShowVerifyInComeIcon = userNeedShowVerifyIncomeIcon(user.incomeVerified(), user.gender)
        helper.getView<View>(R.id.tv_income_verify).visible(needShowVerifyInComeIcon)
        // For an income-verified gold non-staff user, the top-row income icon and gold tag are
        // hidden and both marks are shown in the "below" slots instead.
        if (needShowVerifyInComeIcon && user.isGold() && user.isStaff() != 1) {
            helper.getView<View>(R.id.tv_income_verify_below).visible(true)
            helper.getView<View>(R.id.tv_gold_verify_below).visible(true)
            helper.getView<View>(R.id.tv_income_verify).visible(false)
            helper.getView<View>(R.id.user_tag).visible(false)
        }
    }

    /**
     * Joins age, gender and location with the dot string plus a space. An age of 0 or less and
     * empty parts are left out, and so is the separator before the first part.
     */
    private fun getLocationStr(user: UserEntity): String {
        val age = user.age
        val ageDesc = StringBuilder()
        // For example, age 25, an empty gender and location L give "25", then the dot string and a
        // space, then L.
        val dotCommaSuffix = "${string(com.ralrofen.common.R.string.dot)} "
        if (age > 0) ageDesc.append(age)
        val gender: String = TypeConfig.getInstance().typeGender.getValueByKey(user.gender, true)
        if (gender.isNotEmpty()) {
            ageDesc.append(if (ageDesc.isEmpty()) "" else dotCommaSuffix).append(gender)
        }
        val loc = user.location.toDotAddress()
        if (loc.isNotEmpty()) {
            ageDesc.append(if (ageDesc.isEmpty()) "" else dotCommaSuffix).append(loc)
        }
        return ageDesc.toString()
    }
}
