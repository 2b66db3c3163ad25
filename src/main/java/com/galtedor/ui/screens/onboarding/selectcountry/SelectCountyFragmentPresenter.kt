/*
 * Drives the onboarding country step on top of the shared settings presenter. When the user picks
 * a country, it stores the country and runs a lookup task that resolves the country's currency.
 * The task then passes language, country, currency and session to the base class's settings update
 * task. Confirming starts a background download of country-based initial data and moves the router
 * on at once with the country. It does not wait for the download, whose result is only logged.
 * selectedCountry() from the base class is the shared state every step reads.
 */
package com.galtedor.ui.screens.onboarding.selectcountry

import com.galtedor.core.log.Logger
import com.galtedor.core.log.LogManager
import com.galtedor.account.Account
import com.galtedor.domain.interactor.settings.currency.CurrencyInteractor
import com.galtedor.domain.interactor.settings.LoadSettings
import com.galtedor.domain.interactor.progressivediscounts.UpdateAutomaticDiscountsInteractor
import com.galtedor.domain.interactor.seasonaloffers.UpdateSeasonalOffersInteractor
import com.galtedor.domain.interactor.settings.detect.DownloadInitDataBasedOnCountryInteractor
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.domain.settings.UserSettings
import com.galtedor.ui.screens.onboarding.BaseSettingsFragmentPresenter
import com.galtedor.ui.screens.onboarding.OnboardingRouterCoordinator
import com.galtedor.ui.utils.RxCache
import com.galtedor.ui.utils.tasks.AsyncTask
import com.galtedor.ui.utils.tasks.CoroutineTask
import io.reactivex.Single

class SelectCountyFragmentPresenter(
    private val galtedorAccount: Account,
    private val applicationSettings: UserSettings,
    private val rxCache: RxCache,
    private val getCurrencyByCodeInteractor: CurrencyInteractor,
    private val downloadInitDataBasedOnCountryInteractor: DownloadInitDataBasedOnCountryInteractor,
    updateSeasonalOffersInteractor: UpdateSeasonalOffersInteractor,
    updateApplicationSettingsInteractor: LoadSettings,
    updateAutomaticDiscountsInteractor: UpdateAutomaticDiscountsInteractor,
    router: OnboardingRouterCoordinator
) :
    BaseSettingsFragmentPresenter<SelectCountyView, Any, OnboardingRouterCoordinator>(
        galtedorAccount,
        rxCache,
        applicationSettings,
        updateApplicationSettingsInteractor,
        updateSeasonalOffersInteractor,
        updateAutomaticDiscountsInteractor,
        router
    ),
    SelectCountyPresenter {

    /**
     * Both tasks are built once at construction and reused for every pick or confirmation. The
     * download callbacks read logger only when they run, after construction has finished.
     */
    private val currencyTask = createApplicationSettingsUpdateTask()
    private val initialDataTask = createDownloadInitialDataTask()

    private val logger: Logger =
        LogManager.instance["SelectCountyFragmentPresenter"]

    private fun createDownloadInitialDataTask(): CoroutineTask<Unit, DownloadInitDataBasedOnCountryInteractor.Params> {
        return CoroutineTask(
            { params -> downloadInitDataBasedOnCountryInteractor.run(params) },
            { logger.debug("Init data has been downloaded successfully") },
            { logger.error(it, "Initial data couldn't be downloaded") }
        )
    }

    /**
     * The input is the picked country and the output is its currency. Example: a country whose
     * currencyCode is null resolves to the currently saved currency, so the settings update still
     * goes out, using that value.
     */
    private fun createApplicationSettingsUpdateTask(): AsyncTask<CurrencyInfo, CountryInfo> {
        return AsyncTask(
            "SelectCountyFragmentPresenterGET_CURRENCY_INFO_TASK",
            rxCache,
            { args ->
                if (args.currencyCode == null) {
                    Single.just(applicationSettings.currency)
                } else {
                    getCurrencyByCodeInteractor.execute(CurrencyInteractor.CurrencyParams(args.currencyCode))
                }
            },
            {
                // On success, the update uses the saved language, the country selected at the
                // moment the result arrives, and the resolved currency. The user and the session
                // must both be non-null, or this throws.
                updateSettingsTask.execute(
                    BaseSettingsFragmentPresenter.UpdateApplicationSettingsTaskArgs(
                        applicationSettings.language,
                        selectedCountry(),
                        it,
                        galtedorAccount.user!!.session!!
                    )
                )
            },
            {
                // If the lookup fails, the settings are still updated, using the currently saved
                // currency as a fallback.
                updateSettingsTask.execute(
                    BaseSettingsFragmentPresenter.UpdateApplicationSettingsTaskArgs(
                        applicationSettings.language,
                        selectedCountry(),
                        applicationSettings.currency,
                        galtedorAccount.user!!.session!!
                    )
                )
            }
        )
    }

    override fun onBackPressed() {
        router.goBack()
    }

    /**
     * Bound to taps on the selector, not on the continue button: it opens the country list for the
     * current selection.
     */
    override fun onContinueClicked() {
        view.showCountrySelector(selectedCountry())
    }

    override fun onCountrySelected(country: CountryInfo) {
        // The country is stored first because the task's callbacks call selectedCountry() when
        // they build the update.
        updateSelectedCountry(country)
        // Cancels any lookup still running for an earlier pick before starting one for this
        // country.
        currencyTask.cancel()
        currencyTask.execute(country)
        view.showCountry(country)
    }

    override fun onCountryConfirmed() {
        // The download is started but not awaited: navigation follows at once, and a failure is
        // only logged.
        initialDataTask.start(DownloadInitDataBasedOnCountryInteractor.Params(selectedCountry()))
        router.openNext(selectedCountry())
    }

    override fun start() {
        super.start()

        // Once the screen starts, shows the country the base presenter already holds.
        view.showCountry(selectedCountry())
    }
}
