/*
 * Pushes selected profile values onto their views, keyed by form field names like "user[height]".
 * updateView takes triples of field key, selected key and option list. The music, personality and
 * hobbies fields go to the tag callback as a view id and key. Every other field is matched by view
 * id among the items registered through addView, and its arrow title is set to the display text.
 * Views must be added, and the callback set, before updateView, or those updates are lost.
 */
package com.ralrofen.user.infoStuff.helper

import com.ralrofen.common.data.config.TypeEntityList
import com.ralrofen.common.widget.DownArrowItem
import com.ralrofen.user.R

class ProfileViewUpdateHelper {
    private val views = ArrayList<DownArrowItem>()

    /**
     * The callback receives a view id and the selected key for the three tag fields; while it is
     * null, those updates are dropped.
     */
    private var tagViewCallback: ((Int, Int) -> Unit)? = null

    fun setTagViewCallback(callback: (Int, Int) -> Unit) {
        this.tagViewCallback = callback
    }

    private val viewRefMap = HashMap<String, Int>()

    init {
        initData()
    }

    private fun initData() {
        viewRefMap["user[marital]"] = R.id.ep_relationship
        viewRefMap["user[favoriteMusic]"] = R.id.flMusic
        viewRefMap["user[personality]"] = R.id.flPersonality
        viewRefMap["user[hobby]"] = R.id.flHobbies
        viewRefMap["user[height]"] = R.id.epHeight
        viewRefMap["user[body]"] = R.id.epBodyType
        viewRefMap["user[eyes]"] = R.id.epEyeColor
        viewRefMap["user[hair]"] = R.id.epHairColor
        viewRefMap["user[sign]"] = R.id.epSign
        viewRefMap["user[education]"] = R.id.epEducation
        viewRefMap["user[ethnicity]"] = R.id.epEthnicity
        viewRefMap["user[language]"] = R.id.epLanguages
        viewRefMap["user[politicalBelief]"] = R.id.epPoliticalBeliefs
        viewRefMap["user[religion]"] = R.id.epReligion
        viewRefMap["user[occupation]"] = R.id.epOccupation
        viewRefMap["user[smoke]"] = R.id.epSmoking
        viewRefMap["user[drink]"] = R.id.epDrinking
        viewRefMap["user[haveChildren]"] = R.id.epHaveChildren
        viewRefMap["user[wantChildren]"] = R.id.epWantChildren
        viewRefMap["user[pet]"] = R.id.epHavePets
        viewRefMap["user[disability]"] = R.id.epLivingWith
        viewRefMap["user[positiveSince]"] = R.id.epPositiveSince
        viewRefMap["user[income]"] = R.id.epAnnualIncome
        viewRefMap["user[netWorth]"] = R.id.epNetWorth
    }

    fun addView(downArrowItem: DownArrowItem) {
        views.add(downArrowItem)
    }

    fun updateView(list: List<Triple<String, Int, TypeEntityList>>) {
        // A field key with no mapping, or whose view was never added, is skipped without error.
        list.forEach {
            val viewId = isTagViewAndFind(it.first)
            if (viewId != -1) {
                tagViewCallback?.invoke(viewId, it.second)
                return@forEach
            }

            val itemView = findItemView(it.first)

            val value =
                if (it.first == "user[language]" || it.first == "user[disability]")
                    // Language and disability can hold several values under one key, so their
                    // texts are joined with the default ", " separator. Every other field shows a
                    // single value.
                    it.third.getValueListByKey(it.second).joinToString()
                else
                    it.third.getValueByKey(it.second)

            itemView?.run {
                setArrowTitle(value)
            }
        }

    }

    private fun isTagViewAndFind(type: String): Int {
        // This returns the mapped id only for the three tag views; any other mapping, or no
        // mapping at all, gives -1.
        return when (viewRefMap[type]) {
            R.id.flMusic -> R.id.flMusic
            R.id.flPersonality -> R.id.flPersonality
            R.id.flHobbies -> R.id.flHobbies
            else -> -1
        }
    }

    private fun findItemView(type: String): DownArrowItem? {
        // The first added view with a matching id wins; a later duplicate with the same id is
        // never updated.
        val resId = viewRefMap[type] ?: return null
        return views.find {
            it.id == resId
        }
    }
}
