/*
 * Default diff callback that treats items as the same, and unchanged, only when they are equal.
 */
package com.galtedor.ui.screens.base

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

class EqualsItemCallback<T> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

    /**
     * Because identity also uses equals, a changed item diffs as a removal plus an insertion, not
     * an update.
     */
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
}
