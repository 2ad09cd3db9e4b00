/*
 * Looks up stuff types in TypeDataProduction's lists of triples, which are split into filled-out
 * and not-filled types, plus a map of filled-out ids. Each lookup matches on the triple's first
 * element. A missing type falls back to an empty list, an empty pair, 0 or false, so callers never
 * get null.
 */
package com.ralrofen.user.infoStuff.helper

import com.ralrofen.common.data.config.TypeEntityList
import com.ralrofen.user.infoStuff.data.TypeDataProduction

object StuffDataHelper {

    private val typeDataProduction = TypeDataProduction.instance

    fun getTypeData(type: String): TypeEntityList {
        return typeDataProduction.getNotFilledTypes().find {
            it.first == type
        }?.third ?: TypeEntityList()
    }

    fun getFilledOutTypeData(type: String): TypeEntityList {
        return typeDataProduction.getFilledOutTypes().find {
            it.first == type
        }?.third ?: TypeEntityList()
    }

    fun getFilledOutTypeInfo(type: String): Pair<String, String> {
        val data = typeDataProduction.getFilledOutTypes().find {
            it.first == type
        }
        return if (data != null) Pair(data.first, data.second) else Pair("", "")
    }

    fun getFilledOutTypeId(type: String): Int {
        // A result of 0 means no stored selection, which BaseStuffFragment treats as nothing
        // selected.
        return typeDataProduction.getFilledOutIds().getOrDefault(type, 0)
    }

    fun isFilledOutType(type: String): Boolean {
        return typeDataProduction.getFilledOutTypes().find {
            it.first == type
        } != null
    }

    /**
     * Returns the not-filled types rotated so that the given type comes first.
     */
    fun getOderTypeData(type: String): List<Triple<String, String, TypeEntityList>> {
        val types = typeDataProduction.getNotFilledTypes()


        // Needs a non-empty list. An empty type, one already first or one that is not listed keeps
        // the original order.
        if (types[0].first == type || type.isEmpty())
            return types

        val typeData = types.find { it.first == type }
        // For an unlisted type, indexOf(null) gives -1, which is raised to 0, so the list comes
        // back in its original order.
        val startIndex = types.indexOf(typeData).coerceAtLeast(0)

        // For example, with types [a, b, c, d] and type c, startIndex is 2, so fromType is [c, d],
        // beforeType is [a, b], and the result is [c, d, a, b].
        val beforeType = types.subList(0, startIndex)
        val fromType = types.subList(startIndex, types.size)

        val newList = ArrayList<Triple<String, String, TypeEntityList>>()
        newList.addAll(fromType)
        newList.addAll(beforeType)
        return newList
    }

}
