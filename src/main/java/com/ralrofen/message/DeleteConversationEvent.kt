package com.ralrofen.message

/**
 * Asks the conversation list to delete the conversation with userId.
 */
class DeleteConversationEvent(val userId: String)
