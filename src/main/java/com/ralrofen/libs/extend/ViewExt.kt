package com.ralrofen.libs.extend

import android.app.Activity
import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A view of the activity's layout, looked up on first use.
 */
fun <T : View> Activity.bind(@IdRes id: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { findViewById<T>(id) }

/**
 * A view of the fragment's layout, looked up on first use once the view exists and again once the
 * view is made anew; after the view is destroyed it stays the last one found.
 */
fun <T : View> Fragment.bind(@IdRes id: Int): Lazy<T> = object : Lazy<T> {
    private var root: View? = null
    private var found: T? = null

    override val value: T
        get() {
            val current = view ?: root ?: requireView()
            if (current !== root) {
                root = current
                found = current.findViewById(id)
            }
            @Suppress("UNCHECKED_CAST")
            return found as T
        }

    override fun isInitialized(): Boolean = root != null
}

fun View.click(block: (View) -> Unit) {
    setOnClickListener { block(it) }
}

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * Visible when show is true, gone otherwise.
 */
fun View.visible(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun Int.dp2Px(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/**
 * Spaces grid cells by horizontalSpace and verticalSpace; includeEdge also spaces the outer left
 * and right edges, includeTop the top of the first row and includeBottom the bottom of the last.
 */
fun RecyclerView.addGridItemDecoration(
    horizontalSpace: Int,
    verticalSpace: Int,
    includeEdge: Boolean,
    includeTop: Boolean,
    includeBottom: Boolean,
) {
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) return
            val column = position % spanCount
            val itemCount = parent.adapter?.itemCount ?: 0
            if (includeEdge) {
                outRect.left = horizontalSpace - column * horizontalSpace / spanCount
                outRect.right = (column + 1) * horizontalSpace / spanCount
            } else {
                outRect.left = column * horizontalSpace / spanCount
                outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount
            }
            if (position < spanCount && includeTop) outRect.top = verticalSpace
            val lastRow = position >= itemCount - (itemCount - 1) % spanCount - 1
            if (!lastRow || includeBottom) outRect.bottom = verticalSpace
        }
    })
}

/**
 * Puts space between the rows of a vertical list, and before the first and after the last row
 * when asked.
 */
fun RecyclerView.addLinearItemDecoration(space: Int, drawFirst: Boolean, drawLast: Boolean) {
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) return
            if (position == 0 && drawFirst) outRect.top = space
            val last = position == (parent.adapter?.itemCount ?: 0) - 1
            if (!last || drawLast) outRect.bottom = space
        }
    })
}
