/*
 * ItemTouchHelper callback for the photo grid that lets every tile except the add tile be dragged
 * in four directions, and never swiped. Each move goes to ManagePhotoAdapter.onItemMove, and
 * onItemDrop runs when a drag ends.
 */
package com.ralrofen.user.utils

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.user.adapter.ManagePhotoAdapter

/**
 * A long press drags a photo of the grid in any direction; the add tile stays put.
 */
class ManagePhotoItemTouchHelperCallback(private val adapter: ManagePhotoAdapter) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if (adapter.isAddTile(viewHolder.bindingAdapterPosition)) {
            0
        } else {
            makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
        }

    /**
     * The Boolean from onItemMove tells ItemTouchHelper whether the move took place; false leaves
     * the tile in place.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = adapter.onItemMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)

    /**
     * Left empty because the swipe flags are 0, so no swipe is reported.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Runs once per drag, after the dragged view is reset, so the adapter can act on the final
        // order.
        adapter.onItemDrop()
    }
}
