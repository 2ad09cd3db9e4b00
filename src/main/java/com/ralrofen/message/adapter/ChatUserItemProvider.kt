/*
 * Binds one ChatUsersListEntity to the item_chat_user layout for the conversation list.
 */
package com.ralrofen.message.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.extend.load
import com.ralrofen.message.R
import com.ralrofen.message.entity.ChatUsersListEntity

/**
 * One conversation row: avatar, name and last message.
 */
class ChatUserItemProvider : BaseItemProvider<ChatUsersListEntity>() {

    /**
     * The adapter matches rows to this provider by this value, so it must equal what
     * ChatListProviderMultiAdapter.getItemType returns.
     */
    override val itemViewType: Int = TYPE

    override val layoutId: Int = R.layout.item_chat_user

    override fun convert(helper: BaseViewHolder, item: ChatUsersListEntity) {
        // The avatar goes through the load extension, while the name and last message are set as
        // plain text.
        helper.getView<ImageView>(R.id.ivChatUserAvatar).load(item.avatar)
        helper.setText(R.id.tvChatUserName, item.username)
        helper.setText(R.id.tvChatUserLastMessage, item.lastMessage)
    }

    companion object {
        const val TYPE = 0
    }
}
