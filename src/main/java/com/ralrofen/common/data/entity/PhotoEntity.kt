package com.ralrofen.common.data.entity

import java.io.Serializable

/**
 * One photo of a user. The photo browser also uses entities that are pages rather than photos:
 * showUpgrade for the upgrade page and requestPrivateAccess for the private album's request page,
 * which stands for privateCount private photos.
 */
data class PhotoEntity(
    var attachId: String = "",
    var userId: String = "",
    var url: String = "",
    var urlCompressed: String = "",
    var about: String = "",
    var isPrivate: Boolean = false,
    var blur: Boolean = false,
    var avatar: Boolean = false,
    var needVerifyAvatar: Boolean = false,
    var status: Int = 0,
    var liked: Int = 0,
    var likeCnt: Int = 0,
    var commentCnt: Int = 0,
    var privateCount: Int = 0,
    var requestPrivateAccess: Int = 0,
    var showUpgrade: Boolean = false,
) : Serializable
