/*
 * Shows one stuff type's options as a single-page list. initView copies the base class's option
 * list and adds a blank entry with key 0 when needed. It then hands the list to
 * StuffSelectedAdapter with the default selection and wires item clicks to
 * SelectedItemClickCallback and dismissal to the base dismissDialog. Last, it scrolls so the
 * default entry is visible. The page reads all of its settings from the arguments set by
 * newInstance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.ralrofen.user.infoStuff.fragment

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.R
import com.ralrofen.common.data.config.TypeEntity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.visible
import com.ralrofen.user.infoStuff.adapter.StuffSelectedAdapter

class SelectedFragment : BaseStuffFragment() {
    override fun getLayoutResId(): Int {
        return R.layout.dialog_stuff_select
    }

    private val rvData: RecyclerView by bind(R.id.rv_list)

    private val subTitle: TextView by bind(R.id.sub_title)

    private var linearLayoutManager: LinearLayoutManager? = null

    override fun initView(root: View) {
        val isMultiple: Boolean = isMultiplePage
        val defaultSelectId = getDefaultSelectId()
        // The list is copied so the blank entry can be added without changing the cached typeData
        // shared through the base class.
        val data: MutableList<TypeEntity> = typeData.data.toMutableList()

        subTitle.visible(isMultiple)

        if (supportBlank) {
            val entity = data.find {
                it.key == 0
            }

            // The blank entry is appended at the end, and only for single-select pages that have
            // no key-0 option; multi-select pages never get it.
            if (entity == null && !isMultiple) {
                data.add(TypeEntity(key = 0, value = "Leave this blank"))
            }
        }

        linearLayoutManager = LinearLayoutManager(context)
        rvData.apply {
            layoutManager = linearLayoutManager
        }


        val adapter = StuffSelectedAdapter(
            startId = defaultSelectId,
            isMultiple = isMultiple,
            isSubPage = false,
            supportBlank = supportBlank,
        )
        // The adapter's data setter is internal to the adapter library
        adapter.data = data
        adapter.setStuffItemCallback(SelectedItemClickCallback(isMultiple, this))
        adapter.setDismissCallback {
            dismissDialog()
        }

        rvData.adapter = adapter


        // The scroll goes to the first entry with the default key. For example, a default key of 5
        // at index 3 scrolls to position 3. Key 0 or no match leaves the list at the top.
        if (defaultSelectId != 0) {
            for (i in 0 until data.size) {
                if (data[i].key == defaultSelectId) {
                    linearLayoutManager?.scrollToPosition(i)
                    break
                }
            }
        }
    }

    companion object {
        fun newInstance(type: String, isMultiple: Boolean, supportBlank: Boolean): SelectedFragment {
            val fragment = SelectedFragment()
            // These keys are the ones the base class getters read; without arguments, supportBlank
            // and isMultiplePage would throw.
            fragment.arguments = bundleOf(STUFF_TYPE to type, IS_MULTIPLE to isMultiple, SUPPORT_BLANK to supportBlank)
            return fragment
        }
    }
}
