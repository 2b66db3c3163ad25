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
 * applicationSettings is kept as a property because onDataLoaded reads from it. The other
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
     * Values held by the base class are shown at once. onDataLoaded pushes them again after
     * loading.
     */
    override fun start() {
        super.start()
        ui.setLanguage(displayLanguage)
        ui.setCountry(country)
        ui.setCurrency(currencyInfo)
    }

    override fun onDataLoaded(refresh: Boolean) {
        // super runs first. The fields are then overwritten from applicationSettings whether or
        // not refresh is set.
        super.onDataLoaded(refresh)
        displayLanguage = applicationSettings.language
        country = applicationSettings.country
        currencyInfo = applicationSettings.currency

        cachedScope.leave()
        // Progress is hidden before the views are refilled.
        ui.showProgress(false)
        ui.setLanguage(displayLanguage)
        ui.setCountry(country)
        ui.setCurrency(currencyInfo)
    }

    override fun saveLanguage(languageInfo: LanguageInfo) {
        removeAndSaveLanguage(languageInfo)
    }

    override fun saveCountry(countryInfo: CountryInfo) {
        saveApplicationCountry(countryInfo)
    }

    override fun saveCurrency(currencyInfo: CurrencyInfo) {
        saveApplicationCurrency(currencyInfo)
    }

    override fun openLanguageSelector() {
        ui.showLanguageSelector(displayLanguage)
    }

    override fun openCountrySelector() {
        ui.showCountrySelector(country)
    }

    override fun openCurrencySelector() {
        ui.showCurrencySelector(currencyInfo)
    }

    /**
     * Always consumes the back press after handing navigation to the router.
     */
    override fun onBackPressed(): Boolean {
        router.goBack()
        return true
    }

}
