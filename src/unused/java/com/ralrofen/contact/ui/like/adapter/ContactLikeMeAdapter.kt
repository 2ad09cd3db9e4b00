/*
 * Binds one liked-me user row in a multi-type list. It pads the row by its data position, loads
 * the avatar, then shows either the full profile or a masked version, and updates the online dot
 * and the badge group. It then wires the like and message buttons to the constructor callbacks.
 * Which version shows depends on the current user's isGold and isCanUseCoins flags, the item's
 * usedCoin and the overridable noGoldHideInfo. The profile and online-dot decisions repeat the
 * same branching, so the two stay in step.
 */
package com.ralrofen.contact.ui.like.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.config.getMultiData
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.extend.load
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.util.UserHelper
import com.ralrofen.common.util.userNeedShowVerifyIncomeIcon
import com.ralrofen.contact.R
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dimen
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.invisible
import com.ralrofen.libs.extend.otherwise
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.extend.withData

/**
 * 喜欢我的用户列表 item provider
 */
open class ContactLikeMeAdapter(
    val likeUser: (ListUserEntity) -> Unit,
    val toChat: (ListUserEntity) -> Unit,
    private val viewType: Int = 1,
    private val mLayoutResId: Int=R.layout.item_contacts_likes_me
) : BaseItemProvider<ListUserEntity>() {
    /**
     * Separates this provider from the others in the same adapter; defaults to 1 unless the
     * constructor is given another value.
     */
    override fun getItemViewType(): Int {
        return viewType
    }

    override fun getLayoutId(): Int {
        return mLayoutResId
    }

    override fun convert(helper: BaseViewHolder, item: ListUserEntity) {
        val dimen = dimen(context, R.dimen.contact_list_item_space)
        // Subtracts header rows, so the first data row gets the extra top padding even below
        // headers; with 2 headers, adapter position 2 maps to 0.
        val dataPosition = helper.absoluteAdapterPosition- (adapter?.headerLayoutCount ?: 0)
        if (dataPosition == 0) {
            helper.itemView.setPadding(0, dimen, 0, dimen)
        } else {
            helper.itemView.setPadding(0, 0, 0, dimen)
        }
        val tvUserName = helper.getView<TextView>(R.id.tv_user_name)
        val ivAvatar = helper.getView<ImageView>(R.id.iv_avatar)
        val maskOne = helper.getView<View>(R.id.mask_one)
        val maskTwo = helper.getView<View>(R.id.mask_two)
        val tvRegion = helper.getView<TextView>(R.id.tv_region)
        val tvStd = helper.getView<TextView>(R.id.tv_std)
        val ibMessage = helper.getView<ImageButton>(R.id.ib_message)
        val ibLike = helper.getView<ImageButton>(R.id.ib_like)
        val ivPhotoVerify=helper.getView<ImageView>(R.id.iv_photo_verify)
        val tagPremium=helper.getView<TextView>(R.id.tag_premium)
        val tvNewTip=helper.getView<TextView>(R.id.tv_new_tip)
        val ivMatch=helper.getView<ImageView>(R.id.iv_match)
        val vOnline=helper.getView<View>(R.id.vOnline)
        val tvIncomeVerify = helper.getView<TextView>(R.id.tv_income_verify)
        val icon_lyt = helper.getView<View>(R.id.icon_lyt)
        val constraint = helper.getView<ConstraintLayout>(R.id.constraint)
        val ivLock = helper.getView<ImageView>(R.id.ivLock)
        val tv_photo_lyt = helper.getView<LinearLayout>(R.id.tv_photo_lyt)
        val tv_photo_num = helper.getView<TextView>(R.id.tv_photo_num)
        // ===== 设置图片
        val hideProfile = item.isHideProfile
        val blockedMe = item.isBlockedMe
        // noGold holds the current user's isGold flag, and is false when there is no current user.
        val noGold = UserManager.instance.user?.isGold?:false
        val canUseCoins = UserManager.instance.user?.isCanUseCoins?:false
        // True only when that flag is false, this provider hides info, and the user either cannot
        // use coins or has a usedCoin other than 0 on this item; it is passed to the avatar loader
        // as hasManyPhotos.
        val hideInfo=!noGold && noGoldHideInfo() &&(!canUseCoins|| item.usedCoin==0)
        tvNewTip.visible(item.isNew)
        // The avatar is loaded only while a current user exists.
        UserManager.instance.user?.let {
            // Users who hide their profile or have blocked the viewer get the default avatar
            // instead of their own.
            val avatar = (hideProfile || blockedMe).withData {
                com.ralrofen.common.R.drawable.default_avatar
            }.otherwise {
                item.avatar
            }
            ivAvatar.load(
                avatar,
                optionKey = "option_corner",
                hasManyPhotos=hideInfo,
                radius = dp2Px(4, helper.itemView.context),
                cropInfo = item.cropInfo
            )
        }

        // First resets every view that the masked state changes, then applies one of three cases:
        // blocked (both buttons gone), hidden (message kept, like invisible so it still takes
        // space) or full details.
        val showProfile={
            tvUserName.visible()
            maskOne.gone()
            maskTwo.gone()
            ibLike.visible()
            ibMessage.visible()
            tvRegion.visible()
            ivLock.gone()
            tvStd.gone()
            if (blockedMe) {
                tvUserName.text = item.username.uppercase()
                tvRegion.text = string(com.ralrofen.common.R.string.hidden_profile)
                ivPhotoVerify.gone()
                ivMatch.gone()
                tagPremium.gone()
                tvIncomeVerify.gone()
                ibLike.gone()
                ibMessage.gone()
                tv_photo_lyt.gone()
            } else if (hideProfile) {
                tvUserName.text = item.username.uppercase()
                tvRegion.text = string(com.ralrofen.common.R.string.hidden_profile)
                ivPhotoVerify.gone()
                ivMatch.gone()
                tagPremium.gone()
                tvIncomeVerify.gone()
                ibLike.invisible()
                ibMessage.visible()
                tv_photo_lyt.gone()
            } else {
                ivPhotoVerify.visible(item.isVerified)
                ivMatch.visible(item.liked == 1 && item.likedMe == 1&&!item.matchedExpired())
                tagPremium.visible(item.isGold)
                tvIncomeVerify.visible(userNeedShowVerifyIncomeIcon(item.incomeVerified(),item.gender))
                tvUserName.text = item.username.uppercase()
                tvRegion.text =
                    UserHelper.getAddress2Age2Gender(
                        item.location.toDotAddress(),
                        item.age,
                        item.gender
                    )

                // Disability abbreviations show only when this resource flag is true; otherwise
                // tvStd stays gone from the reset above.
                if(boolean(com.ralrofen.common.R.bool.need_living_with)){
                    val multiData = getMultiData(
                        TypeConfig.instance.typeDisabilityAbbr.getValueListByKey(item.disability))
                    tvStd.text=multiData
                    tvStd.visible(multiData.isNotEmpty())
                }
                // The photo count shows only when it is above zero, though its text is set either
                // way.
                tv_photo_lyt.visible(item.photoCnt>0)
                tv_photo_num.text = item.photoCnt.toString()

            }
        }

        // Masks the name, region and buttons; the verify, premium and income badges still show
        // unless the user hides their profile.
        val hideProfileInfo={
            tvUserName.text=null
            tvUserName.invisible()
            maskOne.visible()
            ivMatch.gone()
            tvRegion.gone()
            tvStd.gone()
            ibLike.invisible()
            ibMessage.invisible()
            maskTwo.visible()
            hideProfile.withData {
                tagPremium.gone()
                ivPhotoVerify.gone()
                tvIncomeVerify.gone()
            }.otherwise {
                ivPhotoVerify.visible(item.isVerified)
                tagPremium.visible(item.isGold)
                tvIncomeVerify.visible(userNeedShowVerifyIncomeIcon(item.incomeVerified(),item.gender))
            }
            tv_photo_lyt.gone()
        }


        // ====== 设置文本
       if(noGold || !noGoldHideInfo()){
           showProfile()
       }else{
           if (!canUseCoins){
               hideProfileInfo()
               ivLock.gone()
           }else{
               if (item.usedCoin ==1) {
                   showProfile()
               }else{
                   hideProfileInfo()
                   ivLock.visible()
               }
           }
       }

        val dealWithOnlineAction = {
            dealWithOnline(vOnline, item, this)
        }
        // The online dot follows the same branching as the profile choice, but is always hidden
        // for users who hide their profile or have blocked the viewer.
        if (!hideProfile && !blockedMe) {
            if(noGold || !noGoldHideInfo()) {
                dealWithOnlineAction.invoke()
            }else {
                if (!canUseCoins) {
                    dealWithOnlineAction.invoke()
                } else {
                    if (item.usedCoin ==1) {
                        dealWithOnlineAction.invoke()
                    } else {
                        vOnline.gone()
                    }
                }
            }
        } else {
            vOnline.gone()
        }


        // Must run after the visibility updates above; the group collapses when neither the verify
        // nor the premium badge is visible, whatever the income badge shows.
        if (ivPhotoVerify.visibility == View.VISIBLE || tagPremium.visibility == View.VISIBLE ){
            icon_lyt.visible()
        }else{
            icon_lyt.gone()
        }

        // ===== 设置事件
        ibLike.click {
            // The handler is set on each bind, so it acts on the item currently shown in this
            // view.
            likeUser(item)
        }
        ibMessage.click {
            toChat(item)
         }
    }

    /**
     * Subclasses return false to skip the gold and coin masking entirely.
     */
    open fun noGoldHideInfo():Boolean{
        return true
    }
}
