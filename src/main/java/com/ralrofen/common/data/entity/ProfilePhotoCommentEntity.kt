/*
 * Represents a comment on a profile photo, with the commenter's profile flags stored as 0/1
 * integers. Its checks compare those flags with the signed-in user from UserManager on each call,
 * so results follow the current login.
 */
package com.ralrofen.common.data.entity

import com.ralrofen.common.R
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.util.StringUtils
import com.ralrofen.libs.extend.boolean

import java.io.Serializable
import java.util.Locale

data class ProfilePhotoCommentEntity(
    var age: Int = 0,
    var avatar: String = "",
    var blockedMe: Int = 0,
    var commentContent: String = "",
    var commentId: String = "",
    var gender: Int = 0,
    var hidden: Int = 0,
    var hiddenGender: Int = 0,
    var likedMe: Int = 0,
    var member: Int = 0,
    var photoCnt: Int = 0,
    var userId: String = "",
    var blocked: Int = 0
) :
    Serializable {
    var username: String = ""
        get() = if (boolean(R.bool.username_need_cap)) {
            StringUtils.deleteSugar(field).uppercase(Locale.ROOT)
        } else {
            StringUtils.deleteSugar(field)
        }

    fun isSelf(): Boolean {
        // With no signed-in user the left side is null, so this returns false.
        return UserManager.getInstance().user?.userId == this.userId
    }

    fun isHide(): Boolean {
        // For example, hiddenGender 2 and a current user of gender 2 hides the comment;
        // hiddenGender 0 never hides by gender.
        if (1 == this.hidden || this.hiddenGender != 0 && UserManager.getInstance().user?.gender == this.hiddenGender) {
            return true
        }

        return false
    }

    fun isBlockedMe() =
        1 == this.blockedMe

    fun isBlocked() =
        1 == this.blocked

    /**
     * Matches against the processed username, and ignoreCase makes the uppercase setting
     * irrelevant.
     */
    fun isSupport(): Boolean = "support".equals(this.username, ignoreCase = true)
            || "LiveSupport".equals(this.username, ignoreCase = true)
            || "Live Support".equals(this.username, ignoreCase = true)

    fun isGold(): Boolean = this.member >= 1
}
