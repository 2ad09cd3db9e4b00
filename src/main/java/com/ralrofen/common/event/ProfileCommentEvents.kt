package com.ralrofen.common.event

import com.ralrofen.common.data.entity.ProfileCommentEntity

/**
 * The comments on profile profId changed: removedCount were removed and comments holds the first
 * of those left (none when no comment is left).
 */
class UpdateProfileCommentEvent(
    val profId: String,
    val removedCount: Int = 0,
    val comments: MutableList<ProfileCommentEntity> = mutableListOf(),
)
