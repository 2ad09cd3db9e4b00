package com.ralrofen.message.entity

import java.io.Serializable

/**
 * The message a conversation's last message replies to.
 */
data class ReplyInfo(
    var replyContent: String = "",
    var history_id: String = "",
    var to_username: String = "",
    var replyTypeId: String = "",
) : Serializable
