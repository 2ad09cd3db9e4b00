package com.ralrofen.user.infoStuff.callback

/**
 * What a page of profile options asks of the pager that shows it.
 */
interface PagerControllerCallback {

    fun dismissDialog()

    /** A single choice was made: name is the option's text, key its key. */
    fun pageNextByData(name: String, key: Int)

    /** The mask of the options chosen on type's page. */
    fun multipleSelected(type: String, ids: Int)

    fun isMultiplePage(isMultiple: Boolean)
}
