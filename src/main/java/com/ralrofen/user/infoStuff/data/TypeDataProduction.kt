/*
 * Builds the profile-field page data for the signed-in user from one fixed list of fields. Each
 * Field pairs a short name, a title string and a getter for the user's stored key. types splits
 * the list by whether that key is nonzero and maps each field to ("user[name]", title text, the
 * options TypeConfig holds under the short name). getFilledOutIds maps the same form names to the
 * user's keys. Every call reads the current user again, so results follow sign-in changes.
 */
package com.ralrofen.user.infoStuff.data

import androidx.annotation.StringRes
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.config.TypeEntityList
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.extend.string
import com.ralrofen.user.R

/**
 * The profile fields, each as (form name like "user[body]", title, options), split by whether the
 * signed-in user has filled it out (a key other than 0).
 */
class TypeDataProduction private constructor() {

    private class Field(val name: String, @StringRes val title: Int, val value: (UserEntity) -> Int)

    /**
     * The order of this list fixes the order of every list returned below.
     */
    private val fields = listOf(
        Field("marital", R.string.stuff_marital, UserEntity::marital),
        Field("height", R.string.stuff_height, UserEntity::height),
        Field("body", R.string.stuff_body, UserEntity::body),
        Field("eyes", R.string.stuff_eyes, UserEntity::eyes),
        Field("hair", R.string.stuff_hair, UserEntity::hair),
        Field("sign", R.string.stuff_sign, UserEntity::sign),
        Field("education", R.string.stuff_education, UserEntity::education),
        Field("ethnicity", R.string.stuff_ethnicity, UserEntity::ethnicity),
        Field("language", R.string.stuff_language, UserEntity::language),
        Field("politicalBelief", R.string.stuff_political_belief, UserEntity::politicalBelief),
        Field("religion", R.string.stuff_religion, UserEntity::religion),
        Field("occupation", R.string.stuff_occupation, UserEntity::occupation),
        Field("smoke", R.string.stuff_smoke, UserEntity::smoke),
        Field("drink", R.string.stuff_drink, UserEntity::drink),
        Field("haveChildren", R.string.stuff_have_children, UserEntity::haveChildren),
        Field("wantChildren", R.string.stuff_want_children, UserEntity::wantChildren),
        Field("pet", R.string.stuff_pet, UserEntity::pet),
        Field("disability", R.string.stuff_disability, UserEntity::disability),
        Field("positiveSince", R.string.stuff_positive_since, UserEntity::positiveSince),
        Field("income", R.string.stuff_income, UserEntity::income),
        Field("netWorth", R.string.stuff_net_worth, UserEntity::netWorth),
    )

    /**
     * With no signed-in user, a default UserEntity is read instead, so the getters never run on
     * null.
     */
    private fun user() = UserManager.getInstance().user ?: UserEntity()

    private fun types(filledOut: Boolean): List<Triple<String, String, TypeEntityList>> {
        val user = user()
        val options = TypeConfig.getInstance().typeProfile
        // A key of 0 means not filled out. For example, a user with body = 2 and every other key 0
        // gets only user[body] from getFilledOutTypes, and the other twenty fields from
        // getNotFilledTypes.
        return fields.filter { (it.value(user) != 0) == filledOut }
            .map { Triple("user[${it.name}]", string(it.title), options[it.name] ?: TypeEntityList()) }
    }

    fun getNotFilledTypes(): List<Triple<String, String, TypeEntityList>> = types(false)

    fun getFilledOutTypes(): List<Triple<String, String, TypeEntityList>> = types(true)

    /** Each filled-out field's form name to the user's key. */
    fun getFilledOutIds(): Map<String, Int> {
        val user = user()
        // Uses the same nonzero rule as types(true), so these keys line up with getFilledOutTypes.
        return fields.filter { it.value(user) != 0 }.associate { "user[${it.name}]" to it.value(user) }
    }

    companion object {
        /**
         * One shared instance, created on first use; it holds no user state, because user() is
         * read on each call.
         */
        val instance by lazy { TypeDataProduction() }
    }
}
