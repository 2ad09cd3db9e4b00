/*
 * Runs a sign-up step where the user picks their own gender and the genders they seek. Both
 * choices come from one gender list, shown in two flex-wrapped checkbox grids. Each tap updates
 * selectedGender or selectedSeeking, may fill in the other side through setSelectGender, redraws
 * both grids, and pushes the value to the shared register view model and the event bus. Next is
 * enabled only when both values are non-zero; it republishes both and signals the next step with
 * this class's name.
 */
package com.ralrofen.sign.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.config.TypeEntity
import com.ralrofen.common.router.go
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.genderToPlural
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.sign.R
import com.ralrofen.sign.activity.TempParamEvent

class RegisterGenderFragment : BaseRegisterFragment() {
    private var isRegister = false
    private val next by bind<Button>(R.id.next)
    private val genderRecycler by bind<RecyclerView>(R.id.gender_recycler)
    private val seekingRecycler by bind<RecyclerView>(R.id.seeking_recycler)
    private val signIn by bind<TextView>(R.id.sign_in)
    private val noSugarTips by bind<ImageView>(R.id.no_sugar_tips)
    /**
     * Key of the chosen own gender; 0 means nothing is chosen yet, which keeps Next disabled.
     */
    private var selectedGender = 0

    // The adapter's data setter is internal to the adapter library
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "INVISIBLE_SETTER")
    private val genderAdapter by lazy {
        // Built lazily on first use in initRecycler, so genders, which is declared further down,
        // is already set when it is read here.
        GenderAdapter().apply {
            // Own-gender taps are single choice. Passing true makes setSelectGender write the
            // counterpart into selectedSeeking: with keys 1 and 2, tapping 1 sets seeking to 2
            // when seeking is still 0 or auto mode is on.
            setOnItemClickListener { _, _, position ->
                selectedGender = genders[position].key
                setSelectGender(true, selectedGender)
                checkChose()
                // Published on every tap as well as on Next, so listeners see the latest choice
                // straight away.
                registerParamViewMode.registerParam.value = Pair("user[gender]", selectedGender.toString())
                EventBusHelper.post(TempParamEvent("user[gender]", selectedGender.toString()))
            }
            data = genders as MutableList<TypeEntity>
        }
    }
    /**
     * A single key in auto mode; otherwise the sum of the toggled keys.
     */
    private var selectedSeeking = 0
    /**
     * True only when the resource flag is set and exactly two genders exist; seeking is then
     * single choice and each side mirrors the other.
     */
    private var needAutoConfigGender = false

    private var genders: List<TypeEntity> = TypeConfig.getInstance().typeGender.data

    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "INVISIBLE_SETTER")
    private val seekingAdapter by lazy {
        SeekingAdapter().apply {
            setOnItemClickListener { _, _, position ->
                if (needAutoConfigGender) {
                    // Auto mode: single choice, and the opposite entry becomes the own gender.
                    selectedSeeking = genders[position].key
                    setSelectGender(false, selectedSeeking)
                } else {
                    // Seeking is a bit mask, so toggle the tapped gender in or out
                    val selected = genders[position].key
                    if (includeGender(selected)) {
                        // With keys 1 and 2, seeking 3 and tapping 1 gives 2; tapping 1 again
                        // gives 3.
                        selectedSeeking -= selected
                    } else {
                        selectedSeeking += selected
                    }
                    // With a combined value like 3 no key matches, so setSelectGender starts from
                    // index 0 and may fill an empty own gender with the second entry.
                    setSelectGender(false, selectedSeeking)
                }
                checkChose()
                registerParamViewMode.registerParam.value = Pair("user[matchGender]", selectedSeeking.toString())
                EventBusHelper.post(TempParamEvent("user[matchGender]", selectedSeeking.toString()))
            }
            data = genders as MutableList<TypeEntity>
        }
    }

    override fun getLayoutResId(): Int = R.layout.frg_register_gender

    override fun initView(root: View) {
        AnalysisHelper.logEvent("Register_Gender_Seeking_Page_Open")
        needAutoConfigGender = boolean(com.ralrofen.common.R.bool.need_auto_config_gender) && genders.size == 2
        // Arguments prefill both choices, so Next can already be enabled when the grids first
        // bind.
        arguments?.let {
            try {
                isRegister = it.getBoolean("is_register", false)
                selectedGender = it.getInt("user[gender]", 0)
                selectedSeeking = it.getInt("user[matchGender]", 0)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
        if (boolean(com.ralrofen.common.R.bool.show_no_sugar_tips)) noSugarTips.visible()
        initRecycler()
        next.text = if (isRegister) string(com.ralrofen.common.R.string.label_continue)
        else string(com.ralrofen.common.R.string.view_singles)
        next.click {
            // Both values are republished even if unchanged, before registerNext is set, so they
            // are in place when the next step is triggered.
            registerParamViewMode.registerParam.value = Pair("user[gender]", selectedGender.toString())
            EventBusHelper.post(TempParamEvent("user[gender]", selectedGender.toString()))
            registerParamViewMode.registerParam.value = Pair("user[matchGender]", selectedSeeking.toString())
            EventBusHelper.post(TempParamEvent("user[matchGender]", selectedSeeking.toString()))
            registerParamViewMode.registerNext.value = this.javaClass.name
            AnalysisHelper.logEvent("Register_Gender_Seeking_Continue_Touch", mapOf(
                    Pair("Seeking_Gender", TypeConfig.getInstance().typeMatchGender.getValueString(selectedSeeking, "/"))
            ))
        }
        // Opens the login route and finishes the hosting activity from the callback.
        signIn.click { "/sign/login".go(callback = { activity?.finish() }) }
    }

    private fun initRecycler() {
        // Wrapping rows, together with each item's 50% flex basis, lay out two options per row.
        genderRecycler.layoutManager = FlexboxLayoutManager(requireContext(), FlexDirection.ROW, FlexWrap.WRAP)
        genderRecycler.adapter = genderAdapter
        seekingRecycler.layoutManager = FlexboxLayoutManager(requireContext(), FlexDirection.ROW, FlexWrap.WRAP)
        seekingRecycler.adapter = seekingAdapter
        checkChose()
    }

    private fun checkChose() {
        // Requires a chosen own gender and at least one seeking gender.
        next.isEnabled = selectedGender > 0 && selectedSeeking > 0
    }

    /**
     * Finds the index of the entry whose key equals gender, keeping the last match and 0 when none
     * match. It then flips that index to its neighbour (0 to 1, 1 to 0). Only with exactly two
     * genders is the neighbour's key written: to selectedSeeking when isSeeking is true, otherwise
     * to selectedGender, and only if that side is still 0 or auto mode is on. Both grids are
     * redrawn in every case.
     */
    private fun setSelectGender(isSeeking: Boolean, gender: Int) {
        var index = 0
        for ((i, type) in genders.withIndex()) {
            if (type.key == gender) {
                index = i
            }
        }
        // With exactly two genders, the counterpart is the neighbouring entry
        index = if (index % 2 == 0) index + 1 else index - 1
        if (genders.size == 2) {
            if (isSeeking && index < genders.size) {
                if (needAutoConfigGender || selectedSeeking == 0) {
                    selectedSeeking = genders[index].key
                }
            } else {
                if (needAutoConfigGender || selectedGender == 0) {
                    selectedGender = genders[index].key
                }
            }
        }
        genderAdapter.notifyDataSetChanged()
        seekingAdapter.notifyDataSetChanged()
    }

    /**
     * Infix and binds tighter than >, so this tests whether the bits of gender overlap the
     * selection; for example, 3 and 2 is 2, which is true.
     */
    private fun includeGender(gender: Int) = selectedSeeking and gender > 0

    override fun onResume() {
        super.onResume()
        // Logged on every resume, separately from the open event logged in initView.
        AnalysisHelper.logEvent("Register_Forth_Gender_Page_Open")
    }

    inner class GenderAdapter : BaseQuickAdapter<TypeEntity, BaseViewHolder>(R.layout.item_register_gender) {
        override fun convert(holder: BaseViewHolder, item: TypeEntity) {
            (holder.itemView.layoutParams as FlexboxLayoutManager.LayoutParams).flexBasisPercent = 0.5f
            holder.getView<CheckBox>(R.id.cbOption).apply {
                text = item.value
                isChecked = selectedGender == item.key
            }
        }
    }

    inner class SeekingAdapter : BaseQuickAdapter<TypeEntity, BaseViewHolder>(R.layout.item_register_gender) {
        override fun convert(holder: BaseViewHolder, item: TypeEntity) {
            (holder.itemView.layoutParams as FlexboxLayoutManager.LayoutParams).flexBasisPercent = 0.5f
            holder.getView<CheckBox>(R.id.cbOption).apply {
                text = item.value.genderToPlural()
                // Auto mode checks a single key; otherwise every option whose bit is in
                // selectedSeeking is checked.
                isChecked = if (needAutoConfigGender) {
                    selectedSeeking == item.key
                } else {
                    includeGender(item.key)
                }
            }
        }
    }

}
