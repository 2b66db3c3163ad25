/*
 * Lets the items of a RecyclerView be reordered by dragging them up or down, and turns swiping
 * off. When a drag starts, onSelectedChanged stores the start position and tells the view holder
 * and the listener. During the drag, each onMove passes a single step to the listener. When the
 * drag ends, clearView resets the item and reports the whole move once. The stored start position
 * is the only state shared between the start and the end of a drag.
 */
package com.galtedor.ui.screens.home.drag

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ItemTouchHelper.DOWN
import androidx.recyclerview.widget.ItemTouchHelper.UP
import androidx.recyclerview.widget.RecyclerView

class ReorderItemTouchCallback(
    private val listener: ReorderListener?,
    isLongPressEnabled: Boolean,
    private val dragPolicy: DragPolicy?,
    private val longPressDragEnabled: Boolean = isLongPressEnabled,
) : ItemTouchHelper.Callback() {

    /**
     * Holds the start position while a drag is in progress and is null otherwise. It is cleared
     * after each drop, so a clearView call that follows no drag reports nothing.
     */
    private var dragFromPosition: Int? = null

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        viewHolder.itemView.alpha = 1.0f
        if (viewHolder is ReorderableViewHolder) {
            (viewHolder as ReorderableViewHolder).onDragEnd()
        }

        // Report the drop once, when the dragged item has settled at a different position.
        dragFromPosition?.let {
            // If the item started at 2 and has settled at 5, onItemDropped(2, 5) is called here
            // once. If it ends where it started, nothing is reported.
            val to = viewHolder.absoluteAdapterPosition
            if (to != RecyclerView.NO_POSITION && it != RecyclerView.NO_POSITION) {
                if (it != to) {
                    listener?.onItemDropped(it, to)
                }
            }
            dragFromPosition = null
        }
    }

    /**
     * With no policy, every item can be dragged. With a policy, items it refuses get no flags and
     * cannot be picked up. The policy receives the binding adapter position, while drops use
     * absolute positions.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        dragPolicy?.let { if (it.canDrag(viewHolder.bindingAdapterPosition)) makeMovementFlags(UP or DOWN, 0) else 0 } ?: makeMovementFlags(UP or DOWN, 0)

    override fun isLongPressDragEnabled(): Boolean = longPressDragEnabled

    override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Items of different view types never swap places, and returning false leaves the dragged
        // item where it is.
        if (source.itemViewType != target.itemViewType) {
            return false
        }

        listener?.onItemMoved(source.absoluteAdapterPosition, target.absoluteAdapterPosition)
        return true
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (ItemTouchHelper.ACTION_STATE_DRAG == actionState && viewHolder != null) {
            // This is an absolute position, so it can be compared with the absolute position read
            // in clearView.
            dragFromPosition = viewHolder.absoluteAdapterPosition
            if (viewHolder is ReorderableViewHolder) {
                (viewHolder as ReorderableViewHolder).onDragStart()
            }
            listener?.onDragStarted(viewHolder)
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Do nothing
    }

    interface ReorderListener {
        fun onItemMoved(fromPosition: Int, toPosition: Int): Boolean

        fun onItemDropped(fromPosition: Int, toPosition: Int)

        fun onDragStarted(viewHolder: RecyclerView.ViewHolder)
    }

    interface DragPolicy {
        fun canDrag(position: Int): Boolean
    }
}
