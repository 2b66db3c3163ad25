/*
 * Rows match by title, so two currencies with the same title count as one row; a matched row is
 * redrawn only when its currencyInfo is not equal.
 */
package com.galtedor.ui.screens.home.settings.currencies.dialog

import androidx.recyclerview.widget.DiffUtil
import com.galtedor.ui.model.currencies.CurrencyInfoItem

class CurrencyItemDiffCallback : DiffUtil.ItemCallback<CurrencyInfoItem>() {
    override fun areItemsTheSame(oldItem: CurrencyInfoItem, newItem: CurrencyInfoItem) =
        oldItem.title == newItem.title

    override fun areContentsTheSame(oldItem: CurrencyInfoItem, newItem: CurrencyInfoItem) =
        oldItem.currencyInfo == newItem.currencyInfo
}
