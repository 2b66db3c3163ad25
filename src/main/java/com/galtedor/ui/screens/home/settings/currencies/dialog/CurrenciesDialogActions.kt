/*
 * Commands the currency dialog sends to its presenter on row clicks, clear-icon taps and search
 * text edits.
 */
package com.galtedor.ui.screens.home.settings.currencies.dialog

import com.galtedor.ui.model.currencies.CurrencyInfoItem
import com.galtedor.ui.screens.base.MvpPresenter

interface CurrenciesDialogActions : MvpPresenter<CurrenciesDialogView, Any> {
    fun onCurrencySelected(item: CurrencyInfoItem?)
    fun clearSearch()
    fun onSearchTextChanged(searchText: String)
}
