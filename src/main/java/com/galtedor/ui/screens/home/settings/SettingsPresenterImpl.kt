/*
 * Presenter for the settings screen. The base class holds languageInfo, countryInfo and
 * currencyInfo and provides the change methods. start shows the held values at once.
 * onSettingsUpdated re-reads them from applicationSettings, refreshes seasonal offers, hides the
 * loading indicator and shows them again. Each open method hands the currently held value to the
 * view's picker, and each save method passes the choice to the base class's matching change
 * method.
 */
package com.galtedor.ui.screens.home.settings

import com.galtedor.account.Account
import com.galtedor.domain.interactor.progressivediscounts.UpdateAutomaticDiscountsInteractor
import com.galtedor.domain.interactor.seasonaloffers.UpdateSeasonalOffersInteractor
import com.galtedor.domain.interactor.settings.LoadSettings
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.domain.model.language.LanguageInfo
import com.galtedor.domain.settings.UserSettings
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.onboarding.BaseSettingsFragmentPresenter
import com.galtedor.ui.utils.RxCache

/**
 * applicationSettings is kept as a property because onSettingsUpdated reads from it. The other
 * dependencies go only to the base class.
 */
class SettingsPresenterImpl(
    galtedorAccount: Account,
    private val applicationSettings: UserSettings,
    rxCache: RxCache,
    updateApplicationSettingsInteractor: LoadSettings,
    updateSeasonalOffersInteractor: UpdateSeasonalOffersInteractor,
    updateAutomaticDiscountsInteractor: UpdateAutomaticDiscountsInteractor,
    router: HomeRouter
) : BaseSettingsFragmentPresenter<SettingsMvpView, Any, HomeRouter>(
    galtedorAccount,
    rxCache,
    applicationSettings,
    updateApplicationSettingsInteractor,
    updateSeasonalOffersInteractor,
    updateAutomaticDiscountsInteractor,
    router
), SettingsPresenter {

    /**
     * Values held by the base class are shown at once. onSettingsUpdated pushes them again after
     * loading.
     */
    override fun start() {
        super.start()
        ui.setLanguage(languageInfo)
        ui.setCountry(countryInfo)
        ui.setCurrency(currencyInfo)
    }

    /**
     * The success flag goes only to the base class. The three values are re-read from
     * applicationSettings and pushed to the view whether or not the load succeeded.
     */
    override fun onSettingsUpdated(success: Boolean) {
        super.onSettingsUpdated(success)
        languageInfo = applicationSettings.language
        countryInfo = applicationSettings.country
        currencyInfo = applicationSettings.currency

        // Seasonal offers are refreshed on every settings update, before the view is redrawn with
        // the new values.
        updateSeasonalOffers.update()
        ui.showLoading(false)
        ui.setLanguage(languageInfo)
        ui.setCountry(countryInfo)
        ui.setCurrency(currencyInfo)
    }

    override fun saveLanguage(languageInfo: LanguageInfo) {
        changeLanguage(languageInfo)
    }

    override fun saveCountry(countryInfo: CountryInfo) {
        changeCountry(countryInfo)
    }

    override fun saveCurrency(currencyInfo: CurrencyInfo) {
        changeCurrency(currencyInfo)
    }

    override fun openLanguageSelector() {
        ui.showLanguageSelector(languageInfo)
    }

    override fun openCountrySelector() {
        ui.showCountrySelector(countryInfo)
    }

    override fun openCurrencySelector() {
        ui.showCurrencySelector(currencyInfo)
    }

    /**
     * Back navigation is always handled here through the router, so the fragment never falls back
     * to default back handling.
     */
    override fun onBackPressed(): Boolean {
        router.goBack()
        return true
    }

}
