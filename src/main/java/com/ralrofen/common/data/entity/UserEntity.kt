package com.ralrofen.common.data.entity

import java.io.Serializable

/**
 * A user as the server sends it: the signed-in user and the users they browse.
 */
data class UserEntity(
    var userId: String = "",
    var username: String = "",
    var avatar: String? = "",
    var avatarVerified: String? = "",
    var gender: Int = 0,
    var matchGender: Int = 0,
    /** 1 or more is a gold member. */
    var member: Int = 0,
    var autoRenew: Int = 0,
    var blocked: Int = 0,
    var hidden: Int = 0,
    var hiddenGender: Int = 0,
    /** 1 once the user has verified their profile. */
    var verified: Int = 0,
    var photos: MutableList<PhotoEntity> = mutableListOf(),
    var privateAlbum: MutableList<PhotoEntity> = mutableListOf(),
    /** How many private photos the user has, also when privateAlbum is not shared with the viewer. */
    var privateAlbumCnt: Int = 0,
    var perfectDate: MutableList<PerfectDateEntity> = mutableListOf(),
    /**
     * The profile fields: the key of an option in TypeConfig.typeProfile, 0 when not filled.
     * language and disability hold several options as a bit mask.
     */
    var marital: Int = 0,
    var height: Int = 0,
    var body: Int = 0,
    var eyes: Int = 0,
    var hair: Int = 0,
    var sign: Int = 0,
    var education: Int = 0,
    var ethnicity: Int = 0,
    var language: Int = 0,
    var politicalBelief: Int = 0,
    var religion: Int = 0,
    var occupation: Int = 0,
    var smoke: Int = 0,
    var drink: Int = 0,
    var haveChildren: Int = 0,
    var wantChildren: Int = 0,
    var pet: Int = 0,
    var disability: Int = 0,
    var positiveSince: Int = 0,
    var income: Int = 0,
    var netWorth: Int = 0,
    /** Given by the server at sign-in; sent with every request. */
    var token: String = "",
) : Serializable {

    val isBlocked: Boolean
        get() = blocked == 1

    fun isGold(): Boolean = member >= 1

    /**
     * True when this user hides their profile from the given user: hidden from everyone, or from
     * the given user's gender.
     */
    fun isHideProfileForUser(user: UserEntity): Boolean =
        hidden == 1 || hiddenGender != 0 && hiddenGender == user.gender
}
