/*
 * A provider-based multi-type adapter with one provider, so every row is drawn by
 * ChatUserItemProvider.
 */
package com.ralrofen.message.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.ralrofen.message.entity.ChatUsersListEntity

/**
 * The conversation list: one row per conversation.
 */
class ChatListProviderMultiAdapter : BaseProviderMultiAdapter<ChatUsersListEntity>() {

    init {
        addItemProvider(ChatUserItemProvider())
    }

    /**
     * Returns the single registered type for every position, whatever the data.
     */
    override fun getItemType(data: List<ChatUsersListEntity>, position: Int): Int = ChatUserItemProvider.TYPE
}
