/*
 * Lets list diffing treat items with equal titles as the same row. Such a row counts as unchanged
 * when the countryInfo values are equal.
 */
package com.galtedor.ui.screens.home.settings.countries

import androidx.recyclerview.widget.DiffUtil
import com.galtedor.ui.model.countries.CountryInfoItem

class CountryItemDiffCallback : DiffUtil.ItemCallback<CountryInfoItem>() {

    override fun areItemsTheSame(oldItem: CountryInfoItem, newItem: CountryInfoItem): Boolean {
        return oldItem.title == newItem.title
    }

    override fun areContentsTheSame(oldItem: CountryInfoItem, newItem: CountryInfoItem): Boolean {
        return oldItem.countryInfo == newItem.countryInfo
    }
}
