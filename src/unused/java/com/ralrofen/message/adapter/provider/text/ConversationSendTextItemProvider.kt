/*
 * Binds a sent text message row: it writes the message text with runs of blank lines collapsed,
 * sets a delivery status label with its colour and failed icon, and shows up to three reaction
 * icons. Text, status and reactions come from the item itself when webSocketData is null and from
 * webSocketData otherwise. Every status branch sets the label text, its colour and the failed icon
 * together, so a reused row never keeps the previous message's state.
 */
package com.ralrofen.message.adapter.provider.text

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.entity.ReactionInfo
import com.ralrofen.message.msgenum.MessageStatusEnum
import com.ralrofen.message.msgenum.MessageTypeIdEnum

class ConversationSendTextItemProvider : MessageBaseItemProvider() {
    /**
     * Unlike the received image provider, no receive value is added, so the plain text type value
     * maps to this sent layout.
     */
    override val itemViewType = MessageTypeIdEnum.TEXT.value

    override val layoutId: Int = R.layout.item_conversation_text_send

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        val tvSendStatus = helper.getView<TextView>(R.id.tvSendStatus)
        val imgSendFailed = helper.getView<ImageView>(R.id.img_send_failed)
        // This is assigned once in each branch below, and the reaction code after the if reads
        // whichever source was chosen.
        val reactionInfos:List<ReactionInfo>
        if (item.webSocketData==null) {
            reactionInfos = item.reactionInfo
            // The regex matches a line break followed by one or more further whitespace-only lines
            // and replaces the whole run with CRLF plus one newline. For example, a, four
            // newlines, b becomes a, CRLF, newline, b, while a single newline is left alone.
            helper.setText(R.id.tv_conversation, item.message.replace("(\\r?\\n(\\s*\\r?\\n)+)".toRegex(), "\r\n\n" ))
            // Without webSocketData only READ is told apart. Every other status shows as
            // delivered, in the usual colour, and the failed icon stays hidden.
            if(item.messageStatus == MessageStatusEnum.READ.value){
                tvSendStatus.text = string(R.string.label_read)
            }else {
                tvSendStatus.text = string(R.string.label_delivered)
            }
            imgSendFailed.visible(false)
            tvSendStatus.setTextColor(color(context, com.ralrofen.common.R.color.text_sub_theme))
        } else {
            reactionInfos = item.webSocketData!!.reactionInfo
            // The same collapsing rule is applied to webSocketData's content.
            helper.setText(R.id.tv_conversation, item.webSocketData!!.content.replace("(\\r?\\n(\\s*\\r?\\n)+)".toRegex(), "\r\n\n" ))
            // Only this path tells SENDING and SEND_FAILED apart. SEND_FAILED is the only status
            // that switches to the not-delivered colour and shows the failed icon.
            when (item.webSocketData!!.messageStatus) {
                MessageStatusEnum.SENDING.value -> {
                    tvSendStatus.text = string(R.string.label_sending)
                    imgSendFailed.visible(false)
                    tvSendStatus.setTextColor(color(context, com.ralrofen.common.R.color.text_sub_theme))
                }
                MessageStatusEnum.SEND_SUCCESS.value -> {
                    tvSendStatus.text = string(R.string.label_delivered)
                    imgSendFailed.visible(false)
                    tvSendStatus.setTextColor(color(context, com.ralrofen.common.R.color.text_sub_theme))
                }
                MessageStatusEnum.SEND_FAILED.value -> {
                    tvSendStatus.text = string(R.string.label_not_delivered)
                    tvSendStatus.setTextColor(color(context, com.ralrofen.common.R.color.message_not_delivered_color))
                    imgSendFailed.visible(true)
                }
                MessageStatusEnum.READ.value -> {
                    tvSendStatus.text = string(R.string.label_read)
                    imgSendFailed.visible(false)
                    tvSendStatus.setTextColor(color(context, com.ralrofen.common.R.color.text_sub_theme))
                }
                else -> {
                    // An unknown status shows its raw number as the label, so a status of 7 reads
                    // "7" in the usual colour.
                    tvSendStatus.text = item.webSocketData!!.messageStatus.toString()
                    imgSendFailed.visible(false)
                    tvSendStatus.setTextColor(color(context, com.ralrofen.common.R.color.text_sub_theme))
                }
            }
        }
        val imgReactionFirst = helper.getView<ImageView>(R.id.img_reaction_first)
        val imgReactionTwo = helper.getView<ImageView>(R.id.img_reaction_two)
        val imgReactionThree = helper.getView<ImageView>(R.id.img_reaction_three)
        // Unlike the image provider, no resource flag gates reactions here, and the container's
        // background and padding are never changed.
        if(reactionInfos.isEmpty()){
            imgReactionFirst.visible(false)
            imgReactionTwo.visible(false)
            imgReactionThree.visible(false)
        }else{
            // All icons are reset to hidden because row views are reused, and then the first n are
            // shown for one to three reactions.
            imgReactionFirst.visible(false)
            imgReactionTwo.visible(false)
            imgReactionThree.visible(false)
            // Three reactions fill all the icons in list order. A list longer than three matches
            // no branch and leaves every icon hidden.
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
    }
}
