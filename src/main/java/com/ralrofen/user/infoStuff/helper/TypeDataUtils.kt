package com.ralrofen.user.infoStuff.helper

import com.ralrofen.common.data.config.TypeEntityList

object TypeDataUtils {

    /**
     * The selected key when the options hold it, or a mask of their keys when every key is one bit
     * (a multiple choice), else 0 (nothing selected).
     */
    fun filterData(selectedId: Int, typeData: TypeEntityList): Int {
        val keys = typeData.data.map { it.key }
        val isMask = keys.all { it and (it - 1) == 0 } && selectedId and keys.fold(0, Int::or).inv() == 0
        return if (selectedId in keys || isMask) selectedId else 0
    }
}
