/*
 * Represents a timeline comment whose identity is commentId, timelineId and the userId inherited
 * from BaseUserStatusEntity; Gson maps JSON keys through SerializedName.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TimeLineCommentEntity(
    @SerializedName("commentContent")
    var commentContent: String = "",
    @SerializedName("commentCreated")
    var commentCreated: Int = 0,
    @SerializedName("commentId")
    var commentId: String = "",
    @SerializedName("timelineId")
    var timelineId: String = ""
) : BaseUserStatusEntity(),
    Serializable {
    /**
     * Ignores commentContent and commentCreated, so two copies differing only in text or time
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact-class check means a subclass instance is never equal to this class.
        if (javaClass != other?.javaClass) return false

        other as TimeLineCommentEntity

        if (commentId != other.commentId) return false
        if (timelineId != other.timelineId) return false
        if (this.userId != other.userId) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same three fields as equals, so equal objects always hash alike.
        return (commentId.hashCode() * 31 + timelineId.hashCode()) * 31 + this.userId.hashCode()
    }

    companion object {

        private const val serialVersionUID = 1003468445927589346L
    }
}
