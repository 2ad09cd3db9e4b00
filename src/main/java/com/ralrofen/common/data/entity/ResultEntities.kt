package com.ralrofen.common.data.entity

/**
 * A list of the signed-in user's photos as the server answers it.
 */
data class AlbumEntity(var photos: MutableList<PhotoEntity> = mutableListOf())

/**
 * The server's answer to a new first-date idea: the user's ideas after it.
 */
data class FirstDateIdeaResultEntity(var perfectDate: MutableList<PerfectDateEntity> = mutableListOf())

/**
 * What the app can buy: the store's product ids, in the order they are offered.
 */
data class PaymentPlanEntity(
    var planId: Int = 0,
    var promoId: Int = 0,
    var skus: MutableList<String> = mutableListOf(),
)

/**
 * The server's settings for the app.
 */
data class ConfigEntity(var replaceWords: Map<String, String> = mapOf())

/**
 * A comment written on a user's profile.
 */
data class ProfileCommentEntity(
    var commentId: String = "",
    var userId: String = "",
    var username: String = "",
    var avatar: String = "",
    var content: String = "",
    var blocked: Int = 0,
)
