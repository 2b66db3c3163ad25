/*
 * Keeps a screen's language, currency and country choice, starting from the stored UserSettings,
 * and turns a changed choice into a settings reload. A change call returns early when the value
 * equals the held one. Otherwise it shows loading and runs updateSettingsTask, whose result
 * reaches onSettingsUpdated, which on success refreshes automatic discounts. Seasonal offers
 * reload in one coroutine kept in languageJob, which SeasonalOffersUpdate and changeLanguage
 * share, so a newer reload cancels an older one. OnceEvents flags record which follow-up fetches
 * have finished.
 */
package com.galtedor.ui.screens.onboarding

import androidx.annotation.CallSuper

import com.galtedor.account.Account
import com.galtedor.core.log.LogManager
import com.galtedor.device.utils.OnceEvents
import com.galtedor.domain.interactor.progressivediscounts.UpdateAutomaticDiscountsInteractor
import com.galtedor.domain.interactor.seasonaloffers.UpdateSeasonalOffersInteractor
import com.galtedor.domain.interactor.settings.LoadSettings
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.domain.model.language.LanguageInfo
import com.galtedor.domain.settings.UserSettings
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.base.Router
import com.galtedor.ui.screens.base.MvpPresenter
import com.galtedor.ui.screens.base.MvpView
import com.galtedor.ui.utils.RxCache
import com.galtedor.ui.utils.tasks.AsyncTask

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.coroutines.Job

open class BaseSettingsFragmentPresenter<U : MvpView, S : Any, R : Router>(
        private val account: Account,
        private val rxCache: RxCache,
        private val applicationSettings: UserSettings,
        private val updateApplicationSettingsInteractor: LoadSettings,
        private val updateSeasonalOffersInteractor: UpdateSeasonalOffersInteractor,
        private val updateAutomaticDiscountsInteractor: UpdateAutomaticDiscountsInteractor,
        router: R
) : BaseMvpPresenter<U, S, R>(router) {

    private val log = LogManager.instance.get("SettingsFragmentPresenter")

    /**
     * Built during construction; the three change methods share this one task, and each execute
     * passes its own args.
     */
    protected val updateSettingsTask = createUpdateSettingsTask()

    /**
     * Holds the latest seasonal-offers reload started by SeasonalOffersUpdate.update or
     * changeLanguage, so the next one can cancel it.
     */
    private var languageJob: Job? = null

    @Suppress("LeakingThis")
    protected var languageInfo: LanguageInfo = applicationSettings.language
    @Suppress("LeakingThis")
    protected var currencyInfo: CurrencyInfo = applicationSettings.currency
    @Suppress("LeakingThis")
    protected var countryInfo: CountryInfo = applicationSettings.country

    /**
     * The country chosen on the screen; starts as the stored one.
     */
    protected fun selectedCountry(): CountryInfo = countryInfo

    /**
     * Only replaces the held value; unlike changeCountry it shows no loading and runs no task.
     */
    protected fun updateSelectedCountry(countryInfo: CountryInfo) {
        this.countryInfo = countryInfo
    }

    /**
     * The language chosen on the screen; starts as the stored one and changes through
     * applyLanguage.
     */
    protected val selectedLanguage: LanguageInfo
        get() = languageInfo

    /**
     * Only sets the held language, which the next SeasonalOffersUpdate.update reads through
     * selectedLanguage; it starts no reload itself.
     */
    protected fun applyLanguage(languageInfo: LanguageInfo) {
        this.languageInfo = languageInfo
    }

    /**
     * Reloads the seasonal offers in the selected language, e.g. once new settings are loaded.
     */
    protected val updateSeasonalOffers = SeasonalOffersUpdate()

    protected inner class SeasonalOffersUpdate {
        fun update() {
            // A reload still running for an earlier language is cancelled first.
            languageJob?.cancel()
            // The Job is stored right away so a following update or changeLanguage can cancel it.
            languageJob = launchWhenUiCreated {
                val result = updateSeasonalOffersInteractor.runAsResult(UpdateSeasonalOffersInteractor.Params(
                        language = selectedLanguage
                ))
                // The flag records whether this reload succeeded; changeLanguage clears it before
                // starting over.
                OnceEvents.markDone(OnceEvents.RELOAD_SEASONAL_OFFERS, result.isSuccess)
            }
        }
    }

    private fun createUpdateSettingsTask(): AsyncTask<Boolean, UpdateApplicationSettingsTaskArgs> {
        // The creator maps task args to LoadSettings.Params with isUpdateHomeScreenSettings set,
        // and observeOn moves the result to the Android main thread before onSuccess or onError
        // run; an error counts as onSettingsUpdated(false) and is then logged.
        return AsyncTask("SettingsFragmentPresenterUpdateSettings", rxCache,
                creator = { args: UpdateApplicationSettingsTaskArgs ->
                    updateApplicationSettingsInteractor.execute(LoadSettings.Params(
                            isUpdateHomeScreenSettings = true,
                            languageInfo = args.language,
                            countryInfo = args.country,
                            currencyInfo = args.currency,
                            session = args.session
                    )).observeOn(AndroidSchedulers.mainThread())
                },
                onSuccess = { success ->
                    onSettingsUpdated(success)
                },
                onError = { throwable ->
                    onSettingsUpdated(false)
                    log.error(throwable, "Settings cannot be updated")
                }
        )
    }

    /**
     * Overrides must call super, or the discount refresh after a successful update does not
     * happen.
     */
    @CallSuper
    open fun onSettingsUpdated(success: Boolean) {
        // On false, whether from the task's result or from an error, nothing is refetched and
        // FETCH_AUTOMATIC_DISCOUNTS is left as it is.
        if (success) {
            launchWhenUiCreated {
                updateAutomaticDiscountsInteractor.run(Unit)
                // Reached only after run returns; if run throws, the flag is not marked.
                OnceEvents.markDone(OnceEvents.FETCH_AUTOMATIC_DISCOUNTS, true)
            }
        }
    }

    protected fun changeCountry(countryInfo: CountryInfo) {
        // Example: held country A and request A returns with no loading; request B runs the task
        // with B plus the stored language and currency.
        if (this.countryInfo == countryInfo) {
            return
        }
        view.showLoading(true)
        // Requires a logged-in user with a session; if either is null, !! throws
        // NullPointerException.
        val session = account.user!!.session!!
        // Language and currency come from applicationSettings, not from the held languageInfo and
        // currencyInfo.
        updateSettingsTask.execute(
                UpdateApplicationSettingsTaskArgs(applicationSettings.language, countryInfo, applicationSettings.currency, session))
    }

    /**
     * Same flow as changeCountry, with the currency as the changed value.
     */
    protected fun changeCurrency(currencyInfo: CurrencyInfo) {
        if (this.currencyInfo == currencyInfo) {
            return
        }
        view.showLoading(true)
        val session = account.user!!.session!!
        updateSettingsTask.execute(
                UpdateApplicationSettingsTaskArgs(applicationSettings.language, applicationSettings.country, currencyInfo, session))
    }

    protected fun changeLanguage(languageInfo: LanguageInfo) {
        if (this.languageInfo == languageInfo) {
            return
        }
        view.showLoading(true)
        // Both flags read as not done until their fetches run again; the discount fetch runs only
        // after a successful settings update.
        OnceEvents.clearDone(OnceEvents.RELOAD_SEASONAL_OFFERS)
        OnceEvents.clearDone(OnceEvents.FETCH_AUTOMATIC_DISCOUNTS)

        languageJob?.cancel()
        languageJob = launchWhenUiCreated {
            // Uses the parameter, not selectedLanguage, because languageInfo is not set here and
            // still holds the old value.
            val result = updateSeasonalOffersInteractor.runAsResult(UpdateSeasonalOffersInteractor.Params(
                    language = languageInfo
            ))
            OnceEvents.markDone(OnceEvents.RELOAD_SEASONAL_OFFERS, result.isSuccess)
        }

        val session = account.user!!.session!!
        // Reached without waiting for the reload coroutine launched above to finish.
        updateSettingsTask.execute(
                UpdateApplicationSettingsTaskArgs(languageInfo, applicationSettings.country, applicationSettings.currency, session))
    }

    /**
     * As a data class, two args with equal language, country, currency and session compare equal.
     */
    data class UpdateApplicationSettingsTaskArgs(val language: LanguageInfo,
                                                 val country: CountryInfo,
                                                 val currency: CurrencyInfo,
                                                 val session: String)
}
