/*
 * Base RecyclerView list adapter that wires row clicks to an optional position listener and an
 * optional item lambda, and keeps its own copy of the last submitted list. Subclasses must call
 * super from onBindViewHolder, or their rows get no click handling.
 */
package com.galtedor.ui.screens.base

import android.view.View
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.ui.utils.ViewPositionListener

abstract class ClickableListAdapter<T, VH : RecyclerView.ViewHolder>(
    callback: DiffUtil.ItemCallback<T>? = null
) : ListAdapter<T, VH>(callback ?: EqualsItemCallback()) {
    /**
     * Copy of the list most recently passed to submitList, so later changes to the caller's list
     * do not reach it.
     */
    protected var currentItems: List<T>? = null
        private set
    var itemClickListener: ViewPositionListener? = null
    var itemClickAction: ((T, View) -> Unit)? = null

    @CallSuper
    override fun onBindViewHolder(holder: VH, position: Int) {
        // The check runs at bind time, so listeners set after a row is bound only reach that row
        // when it is bound again.
        if (itemClickListener != null || itemClickAction != null) {
            holder.itemView.setOnClickListener {
                // The position is read when the click happens, not captured at bind time, so it
                // stays correct after moves; NO_POSITION means the row is being removed, and
                // getItem would fail for it.
                val bindingAdapterPosition = holder.bindingAdapterPosition
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    itemClickListener?.onPositionClick(it, bindingAdapterPosition)
                    itemClickAction?.invoke(getItem(bindingAdapterPosition), it)
                }
            }
        }
    }

    @CallSuper
    override fun submitList(list: List<T>?) {
        // toList makes a new list, so each submission hands the differ a distinct instance even if
        // the caller reuses and mutates one list.
        currentItems = list?.toList()
        super.submitList(currentItems)
    }
}
