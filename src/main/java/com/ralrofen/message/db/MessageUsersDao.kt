package com.ralrofen.message.db

import androidx.lifecycle.LiveData

/**
 * The conversations stored in user_tab. MessageUsersDao_Impl implements it; room-compiler does not
 * run, so the SQL lives there.
 */
interface MessageUsersDao {

    suspend fun insert(messageUsers: MessageUsers)

    suspend fun insertList(messageUsersList: List<@JvmWildcard MessageUsers>)

    suspend fun delete(messageUsers: MessageUsers)

    suspend fun update(messageUsers: MessageUsers)

    suspend fun upDateLastMessage(messageUsers: MessageUsers)

    /**
     * Replaces every stored conversation with the list; the implementation runs this in one
     * transaction.
     */
    suspend fun pullToRefresh(messageUsersList: List<MessageUsers>) {
        deleteAll()
        insertList(messageUsersList)
    }

    suspend fun deleteAll()

    suspend fun upDateLastCanAccessMyPrivate(userId: String, canAccessMyPrivate: Int)

    suspend fun cleanUpUnReadCount(userId: String)

    suspend fun updateTopTime(userId: String, msgTopTime: Long)

    suspend fun updateDraft(userId: String, draftStr: String)

    suspend fun updateUserListMatchStatus(userId: String, liked: Int, likedMe: Int, matchedExpired: Int)

    suspend fun updateSentMessageStatus(userId: String, sentMessageStatus: Int)

    fun updateConversationReactionByRoomId(roomId: String, reaction_type: Int)

    fun getAllUsers(): LiveData<List<MessageUsers>>

    fun getAllUnReadUsers(): LiveData<List<MessageUsers>>

    suspend fun getAllChatUsers(): List<MessageUsers>

    fun getUsersByIds(list: Array<String>): List<MessageUsers>

    suspend fun getDraftByUserId(userId: String): MessageUsers?
}
