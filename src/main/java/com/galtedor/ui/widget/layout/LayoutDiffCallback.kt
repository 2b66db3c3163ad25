/*
 * Tells list diffing that layouts with the same id are the same item. A row is rebound only when
 * id, name, coverId, layoutType or layoutId changed; changes in any other field are ignored.
 */
package com.galtedor.ui.widget.layout

import androidx.recyclerview.widget.DiffUtil
import com.galtedor.domain.model.layout.Layout

internal class LayoutDiffCallback : DiffUtil.ItemCallback<Layout>() {
    override fun areItemsTheSame(
        oldItem: Layout,
        newItem: Layout
    ): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(
        oldItem: Layout,
        newItem: Layout
    ): Boolean = oldItem.id == newItem.id &&
        oldItem.name == newItem.name &&
        oldItem.coverId == newItem.coverId &&
        oldItem.layoutType == newItem.layoutType &&
        oldItem.layoutId == newItem.layoutId
}
