package com.ralrofen.user.infoStuff.fragment

/**
 * Hands a tap on an option to its page: a single choice moves on, a multiple choice updates the
 * page's mask.
 */
class SelectedItemClickCallback(private val isMultiple: Boolean, private val fragment: BaseStuffFragment) {

    /** name is the tapped option's text; key its key, or the new mask on a multiple-choice page. */
    fun onItemClick(name: String, key: Int) {
        if (isMultiple) fragment.setSelectedNum(key) else fragment.nextPage(name, key)
    }
}
