/*
 * Lets the list diff treat rows with the same id as the same size, and redraw a row only when the
 * SizeSetting's equals reports a change.
 */
package com.galtedor.ui.screens.home.product.create.selectsize

import androidx.recyclerview.widget.DiffUtil
import com.galtedor.ui.model.product.settings.SizeSetting

class SizeDiffCallback : DiffUtil.ItemCallback<SizeSetting>() {
    override fun areItemsTheSame(
        oldItem: SizeSetting,
        newItem: SizeSetting
    ): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(
        oldItem: SizeSetting,
        newItem: SizeSetting
    ): Boolean =
        oldItem == newItem
}
