/*
 * Holds one timeline entry as a Gson-mapped data class, with constants for the entry type codes.
 * Each `@SerializedName` maps a JSON key onto a property, which can differ from the Kotlin name
 * (`timelineDescr` becomes `timelineDes`). Equality and hashing depend only on `timelineId`, so
 * sets, maps and list lookups treat entries as the same when their ids match, whatever their
 * counts or lists hold.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName
import com.ralrofen.common.data.config.TypeEntity
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin on the JVM also generates a no-argument constructor.
 * `cropInfo` and `randomHashTagEntity` are nullable even though their defaults are instances.
 */
data class TimeLineEntity(
    @SerializedName("attachments")
    var attachments: List<AttachmentEntity> = emptyList(),
    @SerializedName("comments")
    var comments: MutableList<TimeLineCommentEntity> = mutableListOf(),
    @SerializedName("liked")
    var liked: Int = 0,
    @SerializedName("likedCnt")
    var likedCnt: Int = 0,
    @SerializedName("likers")
    var likers: MutableList<TimeLineLikerEntity> = mutableListOf(),
    @SerializedName("timelineDate")
    var timelineDate: Int = 0,
    @SerializedName("timelineDescr")
    var timelineDes: String = "",
    @SerializedName("timelineId")
    var timelineId: String = "",
    @SerializedName("timelineType")
    var timelineType: String = "",
    @SerializedName("timelineTypeDescr")
    var timelineTypeDes: String = "",
    @SerializedName("commentsCount")
    var commentsCount: Int = 0,
    @SerializedName("hashtags")
    var hashtags: MutableList<TagEntity> = mutableListOf(),
    @SerializedName("cropInfo")
    var cropInfo: CropInfoEntity? = CropInfoEntity(),
    var countAbbr: String = "",
    var countCode: String = "",
    var stateAbbr: String = "",
    var attachScrollPosition: Int = 0,
    var randomHashTagEntity: TypeEntity? = TypeEntity(),
): BaseUserStatusEntity(), Serializable {
    // Two entries are the same timeline item when their ids match
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing `javaClass` makes an instance of a subclass unequal to an instance of this
        // class, even when the ids match.
        if (javaClass != other?.javaClass) return false

        other as TimeLineEntity

        if (timelineId != other.timelineId) return false

        return true
    }

    /**
     * Uses the same single field as `equals`, which keeps equal entries in the same hash bucket.
     */
    override fun hashCode(): Int {
        return timelineId.hashCode()
    }

    companion object {
        /**
         * Fixes the Java serialization version, so changing it stops earlier serialized instances
         * from being read back.
         */
        private const val serialVersionUID: Long = 1003468030929589566L

        /**
         * The codes are strings, so comparisons must use string equality: `"15"` is not the number
         * 15.
         */
        const val TYPE_JOINED = "1"
        const val TYPE_ADD_PROFILE_PHOTO = "2"
        const val TYPE_UPDATE_HEADLINE = "3"
        const val TYPE_UPDATE_ABOUT_ME = "4"
        const val TYPE_ADD_MOMENT = "5"
        const val TYPE_POSTED_COMMENTS_PROFILE = "6"
        const val TYPE_VERIFIED_PHOTO = "7"
        const val TYPE_LIKE_A_FIRST_IDEA = "8"
        const val TYPE_UPDATE_A_FIRST_IDEA = "9"
        const val TYPE_POST_A_NEW_QUESTION = "10"
        const val TYPE_UPDATE_VIDEO = "11"
        const val TYPE_UPDATE_ABOUT_MY_MATCH = "12"
        const val TYPE_UPDATED_FRIENDLY_BISEXUAL_JOKES  = "15"
        const val TYPE_UPDATE_ACHIEVED_SUCCESS = "16"
        const val TYPE_KEEP_MY_BODY = "17"
        const val TYPE_VIDEO = "18"
        const val TYPE_ONLY_VIDEO = "18"
        const val TYPE_SHOWCASED_LUXURIES = "20"
        const val TYPE_LUXURY_TYPE = "30"
    }
}
