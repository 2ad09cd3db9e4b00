/*
 * Builds a menu dialog through Builder, which collects icon, text and action entries in call
 * order. onCreate inflates one TextView row per entry into ll_items, in that same order.
 */
package com.ralrofen.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.ralrofen.common.R
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string

/**
 * A menu of actions; a tap on a row runs its action and closes the menu.
 */
class MoreDialog private constructor(context: Context, private val items: List<Pair<Item, () -> Unit>>) :
    Dialog(context) {

    class Item(@DrawableRes val icon: Int, val text: String)

    class Builder(private val context: Context) {
        private val items = mutableListOf<Pair<Item, () -> Unit>>()

        fun addItem(item: Pair<Item, () -> Unit>): Builder = apply { items.add(item) }

        fun addReportItem(action: () -> Unit): Builder =
            addItem(Pair(Item(R.drawable.ic_report, string(R.string.label_report)), action))

        /**
         * Icon 0 sets no start drawable and the action does nothing, so this row only closes the
         * menu.
         */
        fun cancelButton(): Builder = addItem(Pair(Item(0, string(R.string.label_cancel)), {}))

        fun build(): MoreDialog = MoreDialog(context, items)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_more)
        val list = findViewById<LinearLayout>(R.id.ll_items)
        items.forEach { (item, action) ->
            val row = LayoutInflater.from(context).inflate(R.layout.item_more_dialog, list, false) as TextView
            row.text = item.text
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0)
            row.click {
                // Dismissing first lets an action that opens another dialog show it after this one
                // is gone.
                dismiss()
                action()
            }
            // The row was inflated with list as its parent but not attached, so it takes list's
            // layout params when it is added here.
            list.addView(row)
        }
    }
}
