/*
 * Maps the Room rows of user_tab to the conversation-list model. The nullable text columns become
 * empty strings, while avatar is passed through with no default.
 */
package com.ralrofen.message.db

import com.ralrofen.message.entity.ChatUsersListEntity

object MessageUtil {

    /**
     * The stored conversations as list rows, in the same order.
     */
    fun messageUserToChatUser(list: List<MessageUsers>): MutableList<ChatUsersListEntity> = list.mapTo(ArrayList()) {
        // The message fields go through the constructor. The identity and match fields are set as
        // properties in apply afterwards, so a field added to the row must go in one of the two
        // places.
        ChatUsersListEntity(
            lastMessage = it.lastMessage ?: "",
            lastHistoryId = it.lastHistoryId ?: "",
            lastMessageSenderId = it.lastMessageSenderId ?: "",
            messageType = it.messageType ?: "",
            sentMessageStatus = it.sentMessageStatus,
            sentMessageToUserStatus = it.sentMessageToUserStatus,
            isStaff = it.isStaff,
            topTime = it.topTime,
            reactionType = it.reactionType,
            draft = it.draft,
            replyInfo = it.replyInfo,
        ).apply {
            userId = it.userId
            username = it.username ?: ""
            avatar = it.avatar
            roomId = it.roomId ?: ""
            realChat = it.realChat
            matchedExpired = it.matchedExpired
            matchedExpiredTime = it.matchedExpiredTime
        }
    }
}
