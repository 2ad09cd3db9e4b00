package com.ralrofen.common.data.entity

/**
 * The user fields every user list row carries.
 */
open class ListUserEntity(
    var userId: String = "",
    var username: String = "",
    var avatar: String? = "",
    var roomId: String = "",
    /** 1 once both users have written to each other. */
    var realChat: Int = 0,
    /** 1 once the match has run out. */
    var matchedExpired: Int = 0,
    var matchedExpiredTime: Long = 0,
) {
    fun matchedExpired(): Boolean = matchedExpired == 1
}
