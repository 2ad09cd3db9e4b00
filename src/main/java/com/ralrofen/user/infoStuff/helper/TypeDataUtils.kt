package com.ralrofen.user.infoStuff.helper

import com.ralrofen.common.data.config.TypeEntityList

object TypeDataUtils {

    /**
     * The selected key when the options hold it, else 0 (nothing selected).
     */
    fun filterData(selectedId: Int, typeData: TypeEntityList): Int =
        if (typeData.data.any { it.key == selectedId }) selectedId else 0
}
