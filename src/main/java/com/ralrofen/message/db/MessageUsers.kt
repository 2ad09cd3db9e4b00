/*
 * Holds one user's entry for messaging as a single mutable record: profile values, conversation
 * state such as last message, unread count and room id, and many integer-coded fields. Every
 * property has a default, so an instance can be built with no arguments and filled in field by
 * field.
 */
package com.ralrofen.message.db

import com.ralrofen.common.data.entity.CropInfoEntity
import com.ralrofen.message.entity.ReplyInfo

/**
 * Equality, hashCode and copy cover every property, including the nested location, reply and crop
 * objects. Most integers default to 0, but both sent-message statuses start at -1.
 */
data class MessageUsers(
    var userId: String = "",

    var age: Int = 0,
    var body: Int = 0,
    var disability: Int = 0,
    var avatar: String? = "",
    var blockedMe: Int = 0,
    var created: Long = 0,
    var topTime: Long = 0,
    var distance: Float = 0f,
    var ethnicity: Int = 0,
    var gender: Int = 0,
    var haveKids: String? = "",
    var headline: String? = "",
    var height: Int = 0,
    var intervalTime: String? = "",
    var lastActiveTime: String? = "",
    var lastMessage: String? = "",
    var lastMessageSenderId: String? = "",
    var lastHistoryId: String? = "",
    var liked: Int = 0,
    var likedMe: Int = 0,
    var hidden: Int = 0,
    var hiddenGender: Int = 0,
    var location: Location = Location(),
    var replyInfo: ReplyInfo = ReplyInfo(),
    var cropInfo: CropInfoEntity = CropInfoEntity(),
    var marital: Int = 0,
    var member: Int = 0,
    var messageType: String? = "",

    var status: Int = 0,
    var newMessageCnt: Int = 0,
    var online: Int = 0,
    var hiddenOnline: Int = 0,
    var photoCnt: Int = 0,
    var roomId: String? = "",
    var username: String? = "",
    var verified: Int = 0,
    var verifiedIncome: Int = 0,
    var visitedMeCnt: Int = 0,
    var canAccessMyPrivate: Int = 0,
    var realChat: Int = 0,
    var reactionType: Int = 0,
    var matchedExpired: Int = 0,
    var matchedExpiredTime: Long = 0,
    var sentMessageStatus: Int = -1,
    var sentMessageToUserStatus: Int = -1,
    var isStaff: Int = 0,
    var draft: String = ""
)
