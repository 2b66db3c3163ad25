/*
 * Lets a RecyclerView list diff products: rows match by id, and a matched row is redrawn only when
 * its product type or lastEdited value changed.
 */
package com.galtedor.ui.screens.home.projects.projects

import androidx.recyclerview.widget.DiffUtil
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.productType

class ProductDiffCallback : DiffUtil.ItemCallback<BaseProduct>() {

    override fun areContentsTheSame(oldItem: BaseProduct, newItem: BaseProduct): Boolean {
        return oldItem.productType == newItem.productType && oldItem.lastEdited == newItem.lastEdited
    }

    override fun areItemsTheSame(oldItem: BaseProduct, newItem: BaseProduct): Boolean =

            oldItem.id == newItem.id
}
