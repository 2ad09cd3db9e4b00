/*
 * Serves as the base for the pages of a stuff-selection dialog. It reads the stuff type, blank
 * support and multiple-page flag from the fragment arguments, resolves that type's option list
 * once, and tracks the selected key. On attach it seeds the selection from the filled-out ids and
 * uses a parent StuffInfoDialog as its controller. Selection changes and each resume report the
 * page mode and selection to that controller. nextPage advances and dismisses at once for
 * filled-out types, and advances after a delay for the rest.
 */
package com.ralrofen.user.infoStuff.fragment

import android.content.Context
import com.ralrofen.common.data.config.TypeEntityList
import com.ralrofen.libs.BaseFragment
import com.ralrofen.user.infoStuff.StuffInfoDialog
import com.ralrofen.user.infoStuff.callback.PagerControllerCallback
import com.ralrofen.user.infoStuff.helper.StuffDataHelper
import com.ralrofen.user.infoStuff.helper.TypeDataUtils

abstract class BaseStuffFragment : BaseFragment() {

    private var controller: PagerControllerCallback? = null

    /**
     * The list is computed only on first access and then kept in cachedTypeData. Filled-out types
     * draw from getFilledOutTypeData and all other types from getTypeData, so later changes to the
     * source are not seen.
     */
    val typeData: TypeEntityList
        get() {
            cachedTypeData?.let {
                return it
            }

            val type = getStuffType()

            val result = if (StuffDataHelper.isFilledOutType(type)) {
                StuffDataHelper.getFilledOutTypeData(type)
            } else {
                StuffDataHelper.getTypeData(type)
            }

            cachedTypeData = result
            return result
        }

    private var cachedTypeData: TypeEntityList? = null

    private var selectedId = 0

    /**
     * This throws if arguments were never set, and defaults to true when the key is absent;
     * SelectedFragment.newInstance sets all three keys.
     */
    val supportBlank: Boolean
        get() = this.arguments!!.getBoolean(SUPPORT_BLANK, true)

    val isMultiplePage: Boolean
        get() = this.arguments!!.getBoolean(IS_MULTIPLE, false)

    fun getStuffType(): String {
        // When the arguments or the key are missing, this returns an empty string instead of null.
        return this.arguments?.getString(STUFF_TYPE) ?: ""
    }

    fun dismissDialog() {
        this.controller?.dismissDialog()
    }

    fun getDefaultSelectId(): Int {
        // The result comes from passing the stored key and the current option list to
        // TypeDataUtils.filterData.
        return TypeDataUtils.filterData(selectedId, typeData)
    }

    fun nextPage(name: String, key: Int) {
        selectedId = key

        // Filled-out types advance and close the dialog immediately. Other types advance 200 ms
        // later through the root view, and nothing happens if mRoot is null at call time.
        if (StuffDataHelper.isFilledOutType(getStuffType())) {
            controller?.pageNextByData(name, key)
            dismissDialog()
        } else {
            mRoot?.postDelayed({
                controller?.pageNextByData(name, key)
            }, 200)
        }
    }

    fun setSelectedNum(ids: Int) {
        selectedId = ids
        this.controller?.multipleSelected(getStuffType(), ids)
    }

    override fun onResume() {
        super.onResume()
        // Both values are sent again every time this page resumes, so the controller reflects
        // whichever page is now visible.
        controller?.isMultiplePage(isMultiplePage)
        controller?.multipleSelected(getStuffType(), selectedId)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Key 0 means nothing is selected. The filled-out id is only used as a seed, so a
        // selection already made on this instance survives a re-attach; unknown types seed 0
        // again.
        if (selectedId == 0)
            selectedId = StuffDataHelper.getFilledOutTypeId(getStuffType())

        val parent = this.parentFragment
        // The controller is set only inside StuffInfoDialog; otherwise every controller call in
        // this class is a no-op.
        if (parent is StuffInfoDialog) {
            controller = parent
        }
    }

    companion object {
        const val STUFF_TYPE = "stuffType"
        const val SUPPORT_BLANK = "supportBlank"
        const val IS_MULTIPLE = "isMultiple"
    }

}
