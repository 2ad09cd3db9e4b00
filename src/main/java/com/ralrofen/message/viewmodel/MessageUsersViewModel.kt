/*
 * Gives screens access to the conversation DAO within viewModelScope, so work started here is
 * cancelled when the view model is cleared.
 */
package com.ralrofen.message.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralrofen.message.db.MessageDatabase
import com.ralrofen.message.db.MessageUsers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MessageUsersViewModel : ViewModel() {

    private val messageUsersDao = MessageDatabase.getInstance().messageUsersDao()

    /**
     * Reads the stored conversations off the main thread and hands them to callback on it.
     */
    fun getAllChatUsers(callback: (List<MessageUsers>) -> Unit) {
        // Runs on viewModelScope's main dispatcher. The suspend DAO call switches threads itself,
        // so the callback runs on the main thread.
        viewModelScope.launch {
            callback(messageUsersDao.getAllChatUsers())
        }
    }

    fun updateConversationReactionByRoomId(roomId: String, reactionType: Int) {
        // This DAO method is not suspend, so it is moved to Dispatchers.IO explicitly.
        viewModelScope.launch(Dispatchers.IO) {
            messageUsersDao.updateConversationReactionByRoomId(roomId, reactionType)
        }
    }
}
