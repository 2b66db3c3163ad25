/*
 * Actions the settings screen passes to its presenter. Each open method asks the view to show a
 * picker, each save method applies the chosen value, and onBackPressed reports whether the back
 * press was handled.
 */
package com.galtedor.ui.screens.home.settings

import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.domain.model.language.LanguageInfo
import com.galtedor.ui.screens.base.MvpPresenter

interface SettingsPresenter: MvpPresenter<SettingsMvpView, Any> {

    fun openLanguageSelector()

    fun saveLanguage(languageInfo: LanguageInfo)

    fun openCountrySelector()

    fun saveCountry(countryInfo: CountryInfo)

    fun openCurrencySelector()

    fun saveCurrency(currencyInfo: CurrencyInfo)

    fun onBackPressed(): Boolean

}
