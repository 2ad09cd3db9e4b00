package com.ralrofen.common.data.config

/**
 * One option of a profile field: its key as the server stores it and its text.
 */
data class TypeEntity(var key: Int = 0, var value: String = "")

/**
 * The options of one profile field. Fields with several choices store them as one bit mask, each
 * key being one bit.
 */
data class TypeEntityList(var data: List<TypeEntity> = listOf()) {

    fun getValueByKey(key: Int): String = data.find { it.key == key }?.value ?: ""

    /**
     * Every option whose key's bits are all in the mask, e.g. mask 3 gives the options 1 and 2.
     */
    fun getValueListByKey(mask: Int): List<String> =
        data.filter { it.key != 0 && it.key and mask == it.key }.map { it.value }

    fun getValueString(mask: Int, separator: String): String =
        getValueListByKey(mask).joinToString(separator)
}

data class PerfectDataCategoryChildEntity(var id: Int = 0, var category: String = "")
