/*
 * Items match only when type and price are both equal, so a price change shows up as a removal
 * plus an insertion.
 */
package com.galtedor.ui.screens.home.product.create.wallart

import androidx.recyclerview.widget.DiffUtil

class WallArtCategoryDiffCallback : DiffUtil.ItemCallback<WallArtCategory>() {
    override fun areItemsTheSame(oldItem: WallArtCategory, newItem: WallArtCategory): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: WallArtCategory, newItem: WallArtCategory): Boolean {
        return true
    }
}
