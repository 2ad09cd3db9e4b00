/*
 * Renders one row of the premium user list for view type 1, the type PremiumListAdapter returns
 * for gold users. Each bind fills avatar, name line, location, photo count, online dot, badges and
 * disability abbreviation from one ListUserEntity. Every view is set on every bind, so a recycled
 * holder carries nothing over from its previous user. The online dot's background is the one
 * exception, and the dot's visibility rule covers it.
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

class PremiumMemberAdapter : BaseItemProvider<ListUserEntity>() {

    /**
     * This value must equal what PremiumListAdapter.getItemType returns for gold users for this
     * provider to be chosen.
     */
    override val itemViewType: Int = 1

    override val layoutId: Int = R.layout.item_premium_list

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
            R.id.tvUserName,
            UserHelper.getAgeGenderName(
                item.username.uppercase(Locale.ROOT),
                item.age,
                item.gender)
        )
        //地址
        helper.getView<TextView>(R.id.tvAge).text = UserHelper.getExtendLocation(item)

        //图片数量
        val photoCnt: Int = item.photoCnt
        // The count text is set even when it is zero; the group below hides it in that case.
        helper.setText(R.id.tvPhoto, photoCnt.toString())
        val group: Group = helper.getView<Group>(R.id.gpPhoto)
        // GONE collapses the photo badge's space, unlike the normal search row, which uses
        // INVISIBLE.
        group.visibility = if (photoCnt > 0) View.VISIBLE else View.GONE

        // 在线状态
        val vOnline = helper.getView<View>(R.id.vOnline)
        // Online takes precedence over recently online. For example, a user with both flags true
        // gets the online shape.
        if (item.isOnline) {
            vOnline.background = vOnline.context.drawable(com.ralrofen.common.R.drawable.shape_online)
        } else if (item.isOnLineRecently) {
            vOnline.background = vOnline.context.drawable(com.ralrofen.common.R.drawable.shape_online_recent)
        }
        // If neither online flag is set, the background keeps whatever an earlier bind left, but
        // this rule hides the dot. It shows only when the user is online or recently online, has
        // not hidden the profile, has not blocked the viewer, and does not hide online status.
        vOnline.visible((item.isOnline || item.isOnLineRecently)
                && !item.isHideProfile
                && !item.isBlockedMe
                && !item.hideOnline()
        )
        //is verify
        helper.getView<View>(R.id.ivVerify).visible(item.isVerified)
        //is gold user
        helper.getView<View>(R.id.ivGold).visible(item.isGold)
        // 认证收入图标
        helper.getView<View>(R.id.ivVerifyIncome)
            .visible(userNeedShowVerifyIncomeIcon(item.incomeVerified(), item.gender))

        // 残疾类型简称
        helper.getView<TextView>(R.id.tvLivingWith).run {
            // A boolean resource switches the disability line on or off for the whole build
            // configuration.
            if (boolean(com.ralrofen.common.R.bool.need_living_with)) {
                // The user's disability key is mapped to its abbreviation list through TypeConfig,
                // and getMultiData turns that list into one string.
                getMultiData(
                    TypeConfig.getInstance().typeDisabilityAbbr.getValueListByKey(item.disability)
                ).let {
                    text = it
                    // An empty abbreviation string hides the view instead of showing a blank line.
                    visible(it.isNotEmpty())
                }
            } else {
                // When the feature flag is off, the view is hidden without reading the user's
                // disability.
                gone()
            }
        }
    }


}
