/*
 * Shows the given categories in a RecyclerView dialog and highlights the one whose id matches the
 * id passed to setCurrentSelectItem. A tap closes the dialog and passes a copy of the tapped
 * category to onPick. The adapter reads currentId only when it binds rows, so setCurrentSelectItem
 * has to run before the list is shown for the mark to appear.
 */
package com.ralrofen.user.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.config.PerfectDataCategoryChildEntity
import com.ralrofen.user.R

/**
 * Lists the first-date idea categories with the current one marked; a tap hands the picked one
 * back and closes the list.
 */
class ChooseFirstIdeaCategoryDialog(
    context: Context,
    private val categories: List<PerfectDataCategoryChildEntity>,
    private val onPick: (PerfectDataCategoryChildEntity) -> Unit,
) : Dialog(context) {

    /**
     * Stays 0 until setCurrentSelectItem runs, so at first only a category with id 0 could be
     * marked.
     */
    private var currentId = 0

    fun setCurrentSelectItem(item: PerfectDataCategoryChildEntity) {
        currentId = item.id
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_choose_first_idea_category)
        findViewById<RecyclerView>(R.id.rv_category).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = CategoryAdapter().apply {
                setOnItemClickListener { _, _, position ->
                    dismiss()
                    // dismiss runs first, so onPick is called on a closed dialog. The callback
                    // gets a copy() of the entry, not the entry held in categories.
                    onPick(categories[position].copy())
                }
                setList(categories)
            }
        }
    }

    private inner class CategoryAdapter :
        BaseQuickAdapter<PerfectDataCategoryChildEntity, BaseViewHolder>(R.layout.item_first_idea_category) {
        override fun convert(holder: BaseViewHolder, item: PerfectDataCategoryChildEntity) {
            holder.getView<TextView>(R.id.tv_category).apply {
                text = item.category
                // Matching is by id, so a different instance with the same id is still drawn as
                // selected.
                isSelected = item.id == currentId
            }
        }
    }
}
