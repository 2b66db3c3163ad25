/*
 * Drives the onboarding language step on top of BaseSettingsFragmentPresenter, from which it
 * inherits selectedLanguage, changeLanguage, applyLanguage and the update interactors. A language
 * chosen in the dialog goes to changeLanguage. When onSettingsUpdated runs, the language in the
 * settings is applied, seasonal offers are updated, loading is hidden and the view shows the
 * current selection. Back and next only delegate to the onboarding router.
 */
package com.galtedor.ui.screens.onboarding.selectlanguage

import com.galtedor.account.Account
import com.galtedor.domain.interactor.progressivediscounts.UpdateAutomaticDiscountsInteractor
import com.galtedor.domain.interactor.seasonaloffers.UpdateSeasonalOffersInteractor
import com.galtedor.domain.interactor.settings.LoadSettings
import com.galtedor.domain.model.language.LanguageInfo
import com.galtedor.domain.settings.UserSettings
import com.galtedor.ui.screens.onboarding.BaseSettingsFragmentPresenter
import com.galtedor.ui.screens.onboarding.OnboardingRouterCoordinator
import com.galtedor.ui.utils.RxCache

class SelectLanguagePresenterImpl(
    galtedorAccount: Account,
    applicationSettings: UserSettings,
    updateApplicationSettingsInteractor: LoadSettings,
    updateSeasonalOffersInteractor: UpdateSeasonalOffersInteractor,
    rxCache: RxCache,
    updateAutomaticDiscountsInteractor: UpdateAutomaticDiscountsInteractor,
    router: OnboardingRouterCoordinator
) : BaseSettingsFragmentPresenter<SelectLanguageView, Any, OnboardingRouterCoordinator>(
    galtedorAccount,
    rxCache,
    applicationSettings,
    updateApplicationSettingsInteractor,
    updateSeasonalOffersInteractor,
    updateAutomaticDiscountsInteractor,
    router
),
    SelectLanguagePresenter {

    /**
     * Constructor parameters are not properties, so the settings are kept here for
     * onSettingsUpdated.
     */
    private val settings = applicationSettings

    override fun onLanguageSelected(languageInfo: LanguageInfo) {
        changeLanguage(languageInfo)
    }

    override fun onBack() {
        router.goBack()
    }

    override fun onNextClicked() {
        router.goNext()
    }

    override fun onLanguageClicked() {
        // The current selection is passed along so the picker opens with it preselected.
        ui.showLanguages(selectedLanguage)
    }

    /**
     * super runs first, and the view update comes last, after applyLanguage and the seasonal
     * offers update. success is not checked here, so all of these steps also run when the update
     * failed.
     */
    override fun onSettingsUpdated(success: Boolean) {
        super.onSettingsUpdated(success)
        applyLanguage(settings.language)
        updateSeasonalOffers.update()
        ui.showLoading(false)
        ui.showSelectedLanguage(selectedLanguage)
    }

    /**
     * The selection is shown only after the base start finishes, so the input and the activity
     * locale follow selectedLanguage as soon as the screen starts.
     */
    override fun start() {
        super.start()
        ui.showSelectedLanguage(selectedLanguage)
    }
}
