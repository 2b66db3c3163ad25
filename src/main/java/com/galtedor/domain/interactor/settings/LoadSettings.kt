package com.galtedor.domain.interactor.settings

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.domain.model.language.LanguageInfo

/**
 * Loads application settings. Emits true once settings were loaded and saved.
 */
interface LoadSettings : SingleInteractor<Boolean, LoadSettings.Params> {

    /**
     * languageInfo is compared with the stored language to decide whether countries and currencies
     * are fetched again. session is only passed to the remote update.
     */
    data class Params (
        /**
         * Detect if it's update from home screen or fresh startup
         */
        val isUpdateHomeScreenSettings: Boolean,
        val languageInfo: LanguageInfo,
        val countryInfo: CountryInfo,
        val currencyInfo: CurrencyInfo,
        val session: String
    )
}
