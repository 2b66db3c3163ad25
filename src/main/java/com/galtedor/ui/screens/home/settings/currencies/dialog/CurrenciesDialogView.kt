/*
 * Calls the presenter makes on the currency dialog: fill the list, toggle the clear icon, replace
 * the search text without echo, and report a chosen currency.
 */
package com.galtedor.ui.screens.home.settings.currencies.dialog

import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.ui.model.currencies.CurrencyInfoItem
import com.galtedor.ui.screens.base.BaseView

interface CurrenciesDialogView : BaseView {
    fun showCurrencies(currencyList: List<CurrencyInfoItem>, activeCurrency: CurrencyInfo?)
    fun setClearButtonVisible(visible: Boolean)
    fun setSearchText(text: String)
    fun selectCurrency(currency: CurrencyInfo?, closeDialog: Boolean)
}
