/*
 * Renders a user row for TYPE_NORMAL in search results or, when built with isCertifiedPage, in the
 * certified list. The flag fixes the layout at construction and also hides the income-verified
 * icon. Each bind fills avatar, name line, location, photo count, online dot, verify and gold
 * badges, and disability abbreviation. Every view is set on every bind, so recycled holders show
 * no stale state except the dot's background, which the visibility rule hides when unused. The row
 * shares its field handling with PremiumMemberAdapter, but the photo badge and the badge calls
 * differ.
 */
package com.ralrofen.discover.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.config.getMultiData
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.extend.load
import com.ralrofen.common.util.UserHelper
import com.ralrofen.common.util.userNeedShowVerifyIncomeIcon
import com.ralrofen.discover.R
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.dimen
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.visible
import java.util.Locale

class SearchListNormalOldProvider(val isCertifiedPage:Boolean = false) : BaseItemProvider<ListUserEntity>() {

    /**
     * This shares the value 1 with PremiumMemberAdapter's type. The two are registered on
     * different adapters in the shown code, so they do not collide.
     */
    override val itemViewType: Int = SearchListAdapter.TYPE_NORMAL

    /**
     * The layout is chosen once, from the constructor flag; changing the page later needs a new
     * provider.
     */
    override val layoutId: Int = if(!isCertifiedPage)R.layout.item_search_list_old else R.layout.item_certified_list

    override fun convert(helper: BaseViewHolder, item: ListUserEntity) {
        //头像
        val avatarIv = helper.getView<ImageView>(R.id.ivHeader)

        // The avatar loads with the browse corner radius and the entity's crop info.
        avatarIv.load(
            item.avatar,
            fillet = avatarIv.dimen(R.dimen.fillet_radius_browse),
            bean = item.cropInfo
        )


        //名字 年龄 性别 简称显示
        helper.setText(
            R.id.tvUserName, UserHelper.getAgeGenderName(
                item.username.uppercase(
                    Locale.ROOT
                ), item.age, item.gender
            )
        )
        //地址
        helper.getView<TextView>(R.id.tvAge).text = UserHelper.getExtendLocation(item)

        //图片数量
        val photoCnt: Int = item.photoCnt
        // The count text is set even for zero; the group visibility below handles display.
        helper.setText(R.id.tvPhoto, photoCnt.toString())
        val group: Group = helper.getView<Group>(R.id.gpPhoto)
        // INVISIBLE keeps the photo badge's space when the count is zero, so rows keep the same
        // layout.
        group.visibility = if (photoCnt > 0) View.VISIBLE else View.INVISIBLE

        // 在线状态
        val vOnline = helper.getView<View>(R.id.vOnline)
        // Online wins over recently online. If neither flag is set, the old background stays but
        // the visibility rule below hides the dot.
        if (item.isOnline) {
            vOnline.background = vOnline.context.drawable(com.ralrofen.common.R.drawable.shape_online)
        } else if (item.isOnLineRecently) {
            vOnline.background = vOnline.context.drawable(com.ralrofen.common.R.drawable.shape_online_recent)
        }
        // The dot shows only when the user is online or recently online, has not hidden the
        // profile, has not blocked the viewer, and does not hide online status.
        vOnline.visible((item.isOnline || item.isOnLineRecently) && !item.isHideProfile && !item.isBlockedMe  && !item.hideOnline())
        //is verify
        helper.setGone(R.id.ivVerify, !item.isVerified)
        //is gold user
        helper.setGone(R.id.ivGold, !item.isGold)

        // 认证收入图标
        val ivVerifyIncome = helper.getView<View>(R.id.ivVerifyIncome)
        // The certified page always hides the income icon, whatever the user's income verification
        // or gender.
        if(isCertifiedPage){
            ivVerifyIncome.gone()
        }else{
            // On the search page, userNeedShowVerifyIncomeIcon decides from the income-verified
            // state and gender.
            ivVerifyIncome.visible(userNeedShowVerifyIncomeIcon(item.incomeVerified(),item.gender))
        }

        // 认证图标
        helper.getView<View>(R.id.ivCertified).gone()

        // 残疾类型简称
        helper.getView<TextView>(R.id.tvLivingWith).run {
            // A boolean resource switches the disability line on or off for the build
            // configuration.
            if (boolean(com.ralrofen.common.R.bool.need_living_with)) {
                // The user's disability key is mapped to its abbreviation list, which getMultiData
                // turns into one string.
                getMultiData(
                    TypeConfig.getInstance().typeDisabilityAbbr
                        .getValueListByKey(item.disability)
                ).let {
                    text = it
                    // An empty result hides the view rather than leaving a blank line.
                    visible(it.isNotEmpty())
                }
            } else {
                // When the flag is off, the view is hidden without reading the user's disability.
                gone()
            }
        }
    }

}
