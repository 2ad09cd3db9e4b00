package com.ralrofen.common.data.config

import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.utils.json.JsonUtil

/**
 * The option lists of the profile fields, read from the asset type_config.json.
 */
class TypeConfig private constructor() {

    companion object {
        private const val TYPE_CONFIG = "type_config.json"
        private const val FEMALE = 2
        private val sInstance by lazy { TypeConfig() }

        fun getInstance(): TypeConfig = sInstance
    }

    private class Types(
        val gender: List<TypeEntity> = listOf(),
        val matchGender: List<TypeEntity> = listOf(),
        val firstDateIdea: List<PerfectDataCategoryChildEntity> = listOf(),
        val profile: Map<String, List<TypeEntity>> = mapOf(),
    )

    private val types: Types = BaseApplication.gContext.assets.open(TYPE_CONFIG).bufferedReader().use {
        JsonUtil.fromJson(it.readText(), Types::class.java)
    }

    val typeGender = TypeEntityList(types.gender)

    val typeMatchGender = TypeEntityList(types.matchGender)

    val typeFirstDateIdea: List<PerfectDataCategoryChildEntity> = types.firstDateIdea

    /** The options of each profile field, by the field's name as the server sends it, e.g. "body". */
    val typeProfile: Map<String, TypeEntityList> = types.profile.mapValues { TypeEntityList(it.value) }

    fun isFemale(gender: Int): Boolean = gender == FEMALE
}
