/*
 * View contract for the settings screen. Each set method shows a value the presenter holds, and
 * each show method opens a picker preset to the current value, whose choice is reported back to
 * the presenter.
 */
package com.galtedor.ui.screens.home.settings

import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.domain.model.language.LanguageInfo
import com.galtedor.ui.screens.base.MvpView

interface SettingsMvpView : MvpView {

    fun setLanguage(languageInfo: LanguageInfo)

    fun showLanguageSelector(currentLanguage: LanguageInfo)

    fun setCountry(countryInfo: CountryInfo)

    fun showCountrySelector(currentCountry: CountryInfo)

    fun setCurrency(currencyInfo: CurrencyInfo)

    fun showCurrencySelector(currentCurrency: CurrencyInfo)

}
