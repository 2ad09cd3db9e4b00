/*
 * Binds a received image message row: it sizes the image view, loads the picture through Glide
 * with rounded corners and a default thumbnail, and then shows up to three reaction icons. Each
 * item is read from its own fields, or from webSocketData when that is set, and both paths feed a
 * size, a URL and a reaction list into the same views. The base provider's convert runs first. The
 * reaction strip is only filled when the need_msg_reaction boolean resource is true.
 */
package com.ralrofen.message.adapter.provider.image

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.dimen
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.glideTransform.CustomRoundedCorners
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.entity.ReactionInfo
import com.ralrofen.message.msgenum.MessageTypeIdEnum

class ConversationImageReceiveItemProvider : MessageBaseItemProvider(){
    /**
     * The view type is the sum of the image type value and the receive marker value, so rows must
     * carry that summed type to be bound here.
     */
    override val itemViewType: Int = MessageTypeIdEnum.IMAGE.value + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value

    override val layoutId: Int = R.layout.item_conversation_image_recation_receive

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        val radius = dimen(context, R.dimen.message_radius)
        // This is declared without a value and assigned exactly once in each branch below. The
        // reaction code after the if therefore reads whichever source the item came from.
        val reactionInfos:List<ReactionInfo>
        if(item.webSocketData == null){
            reactionInfos = item.reactionInfo
            // Width and height from pairWidthAndHeight are written into the layout params before
            // loading, so the row takes its final size before the image arrives.
            val (w, h) = pairWidthAndHeight(item.width, item.height)
            helper.getView<ImageView>(R.id.image_conversation).run {
                layoutParams = layoutParams.apply {
                    width = w
                    height = h
                }

                // The thumbnail loads the default upload drawable with the same corner transform,
                // so the image shown while the URL loads has the same shape as the final one.
                val thumbnailRequest = Glide.with(this.context)
                    .load(drawable(com.ralrofen.common.R.drawable.image_upload_default))
                    .transform(CustomRoundedCorners(0, radius, radius, radius))

                // override(w, h) makes Glide decode the image at the view's computed size.
                // CustomRoundedCorners gets 0 as its first corner and the message radius for the
                // other three.
                Glide.with(this.context)
                    .load(item.url)
                    .transform(CustomRoundedCorners(0, radius, radius, radius))
                    .apply(
                        RequestOptions()
                            .override(w, h)
                            .placeholder(drawable(com.ralrofen.common.R.drawable.image_upload_default))
                    )
                    .thumbnail(thumbnailRequest)
                    .into(this)
            }
        }else{
            // Same steps as the branch above, but the URL, size and reactions all come from
            // webSocketData.
            reactionInfos = item.webSocketData!!.reactionInfo
            val imageView = helper.getView<ImageView>(R.id.image_conversation)
            //计算宽高
            val (w, h) = pairWidthAndHeight(item.webSocketData!!.width, item.webSocketData!!.height)
            imageView.layoutParams = imageView.layoutParams.apply {
                width = w
                height = h
            }

            val thumbnailRequest = Glide.with(imageView.context)
                .load(imageView.drawable(com.ralrofen.common.R.drawable.image_upload_default))
                .transform(CustomRoundedCorners(0, radius, radius, radius))

            Glide.with(imageView.context)
                .load(item.webSocketData!!.url)
                .transform(CustomRoundedCorners(0, radius, radius, radius))
                .apply(
                    RequestOptions()
                        .override(w, h)
                        .placeholder(imageView.drawable(com.ralrofen.common.R.drawable.image_upload_default))
                )
                .thumbnail(thumbnailRequest)
                .into(imageView)
        }

        val reactionCl = helper.getView<ConstraintLayout>(R.id.reactionCl)
        // When need_msg_reaction is false, the icons are not touched and only the container's
        // background and padding are cleared.
        val needMsgReaction = boolean(com.ralrofen.common.R.bool.need_msg_reaction)
        if(needMsgReaction){
            val imgReactionFirst = helper.getView<ImageView>(R.id.img_reaction_first)
            val imgReactionTwo = helper.getView<ImageView>(R.id.img_reaction_two)
            val imgReactionThree = helper.getView<ImageView>(R.id.img_reaction_three)
            // An empty list hides all three icons and drops the background and padding, so no
            // empty bubble is drawn under the image.
            if(reactionInfos.isEmpty()){
                imgReactionFirst.visible(false)
                imgReactionTwo.visible(false)
                imgReactionThree.visible(false)

                reactionCl.background = null
                reactionCl.setPadding(0,0,0,0)
            }else{
                // All icons are hidden first because row views are reused, and the size branch
                // then shows only the first n. With two reactions, icons one and two show types 0
                // and 1 and the third stays hidden.
                imgReactionFirst.visible(false)
                imgReactionTwo.visible(false)
                imgReactionThree.visible(false)

                reactionCl.background = drawable( context, R.drawable.shape_text_left)
                // The padding is 8dp on the left, right and bottom, with none on top.
                reactionCl.setPadding(8.dp2Px(),0,8.dp2Px(),8.dp2Px())
                // A list longer than three matches no branch, so every icon stays hidden while the
                // background and padding above still apply.
                when(reactionInfos.size){
                    3->{
                        imgReactionFirst.visible(true)
                        imgReactionFirst.setImageDrawable(getReactionDrawable(reactionInfos[0].type))
                        imgReactionTwo.visible(true)
                        imgReactionTwo.setImageDrawable(getReactionDrawable(reactionInfos[1].type))
                        imgReactionThree.visible(true)
                        imgReactionThree.setImageDrawable(getReactionDrawable(reactionInfos[2].type))
                    }
                    2->{
                        imgReactionFirst.visible(true)
                        imgReactionFirst.setImageDrawable(getReactionDrawable(reactionInfos[0].type))
                        imgReactionTwo.visible(true)
                        imgReactionTwo.setImageDrawable(getReactionDrawable(reactionInfos[1].type))
                    }
                    1->{
                        imgReactionFirst.visible(true)
                        imgReactionFirst.setImageDrawable(getReactionDrawable(reactionInfos[0].type))
                    }
                }
            }
        }else{
            reactionCl.background = null
            reactionCl.setPadding(0,0,0,0)
        }
    }
}
