package com.ralrofen.message.adapter.diffUtil

import androidx.recyclerview.widget.DiffUtil
import com.ralrofen.message.entity.ChatUsersListEntity

/**
 * A row is the same conversation by userId and looks the same by what the row shows.
 */
class DiffChatUsersCallback : DiffUtil.ItemCallback<ChatUsersListEntity>() {

    override fun areItemsTheSame(oldItem: ChatUsersListEntity, newItem: ChatUsersListEntity): Boolean =
        oldItem.userId == newItem.userId

    override fun areContentsTheSame(oldItem: ChatUsersListEntity, newItem: ChatUsersListEntity): Boolean =
        oldItem.username == newItem.username && oldItem.avatar == newItem.avatar &&
            oldItem.lastMessage == newItem.lastMessage
}
