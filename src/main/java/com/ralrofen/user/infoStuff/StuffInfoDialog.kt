/*
 * Runs a step-by-step picker for profile fields in a ViewPager2 whose pages change only in code.
 * onViewCreated builds pages, a list of (form name, title, options), from the type in the
 * arguments. Each page is a SelectedFragment that calls back through PagerControllerCallback. A
 * single choice arrives in pageNextByData, which reports the current page's form name and key,
 * then moves on or closes after the last page. A multiple-choice page instead stores its mask
 * through multipleSelected and reports it when Next is tapped.
 */
package com.ralrofen.user.infoStuff

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ralrofen.common.data.config.TypeEntityList
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.visible
import com.ralrofen.user.R
import com.ralrofen.user.infoStuff.callback.PagerControllerCallback
import com.ralrofen.user.infoStuff.fragment.SelectedFragment
import com.ralrofen.user.infoStuff.helper.StuffDataHelper

/**
 * Picks profile options page by page, one page per field, starting at the asked field. A filled-out
 * field gets its page alone; otherwise every field not filled out follows in turn. Each pick goes
 * to the listener as (form name, key or mask).
 */
class StuffInfoDialog : DialogFragment(), PagerControllerCallback {

    /**
     * Set in onViewCreated. The adapter, the page callback and pageNextByData all index it by
     * pager position, so they rely on the view having been created.
     */
    private lateinit var pages: List<Triple<String, String, TypeEntityList>>
    private lateinit var vpStuff: ViewPager2
    private lateinit var tvNext: TextView
    /**
     * Holds the latest mask per form name from multiple-choice pages; a page that never reported a
     * mask reads as 0.
     */
    private val masks = HashMap<String, Int>()
    /**
     * Stays null until setOnPickListener is called; picks made without a listener still advance
     * the pager.
     */
    private var onPick: ((String, Int) -> Unit)? = null

    fun setOnPickListener(listener: (type: String, key: Int) -> Unit) {
        onPick = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_stuff_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing argument gives an empty type, which goes through the same checks as any other.
        val type = requireArguments().getString(STUFF_TYPE, "")
        // A filled-out field gets a single page, so one pick closes the dialog; otherwise
        // StuffDataHelper supplies the whole page list for the type.
        pages = if (StuffDataHelper.isFilledOutType(type)) {
            val (name, title) = StuffDataHelper.getFilledOutTypeInfo(type)
            listOf(Triple(name, title, StuffDataHelper.getFilledOutTypeData(type)))
        } else {
            StuffDataHelper.getOderTypeData(type)
        }
        val tvTitle = view.findViewById<TextView>(R.id.tv_stuff_title)
        tvNext = view.findViewById(R.id.tv_stuff_next)
        vpStuff = view.findViewById(R.id.vp_stuff)
        // Swipes are off, so pages change only through pageNextByData.
        vpStuff.isUserInputEnabled = false
        vpStuff.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = pages.size

            // Each page gets its form name and whether that name is in MULTIPLE_TYPES; the third
            // argument is true for every page.
            override fun createFragment(position: Int): Fragment =
                SelectedFragment.newInstance(pages[position].first, pages[position].first in MULTIPLE_TYPES, true)
        }
        vpStuff.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The title follows the selected page, so it updates as pageNextByData steps
                // forward.
                tvTitle.text = pages[position].second
            }
        })
        tvNext.click {
            // Reports the shown page's stored mask, or 0 if none was stored, with an empty name
            // because a mask has no single option text. For example, if user[language] last
            // reported mask 5, the listener gets ("user[language]", 5). This relies on pages
            // calling multipleSelected with the same form name that pages holds.
            pageNextByData("", masks[pages[vpStuff.currentItem].first] ?: 0)
        }
    }

    /**
     * dismissAllowingStateLoss closes the dialog even after the host's state is saved, where a
     * plain dismiss would throw.
     */
    override fun dismissDialog() {
        dismissAllowingStateLoss()
    }

    /**
     * name is unused. The key goes out under the current page's form name, and after the last page
     * the dialog closes.
     */
    override fun pageNextByData(name: String, key: Int) {
        val position = vpStuff.currentItem
        onPick?.invoke(pages[position].first, key)
        // Without smooth scrolling, the pager jumps straight to the next page.
        if (position < pages.size - 1) vpStuff.setCurrentItem(position + 1, false) else dismissDialog()
    }

    override fun multipleSelected(type: String, ids: Int) {
        masks[type] = ids
    }

    override fun isMultiplePage(isMultiple: Boolean) {
        // Next shows only on multiple-choice pages, where a mask needs confirming; single-choice
        // pages advance when an option is tapped.
        tvNext.visible(isMultiple)
    }

    companion object {
        private const val STUFF_TYPE = "stuffType"

        /** The fields that hold several options as a bit mask. */
        private val MULTIPLE_TYPES = setOf("user[language]", "user[disability]")

        /**
         * The type travels in the arguments, so it survives when the fragment is recreated, unlike
         * a constructor value.
         */
        fun newInstance(type: String): StuffInfoDialog =
            StuffInfoDialog().apply { arguments = bundleOf(STUFF_TYPE to type) }
    }
}
