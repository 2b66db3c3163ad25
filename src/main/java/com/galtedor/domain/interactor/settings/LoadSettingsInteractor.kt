/*
 * Refreshes product settings for a chosen language, country and currency: it checks the currency
 * code, fetches settings from the remote repository, reports the choice back to the remote side,
 * then stores the results locally and in the user settings. execute builds one Single that runs
 * these steps in that order on an io thread. loadSettings gathers the fetched parts into a
 * SettingsHolder through one of two combiners, and saveLocalSettings writes them out. A failure at
 * any step ends the chain before the later steps, so local data and user settings are not touched
 * unless every fetch and the remote update succeed.
 */
package com.galtedor.domain.interactor.settings

import com.galtedor.domain.exception.currency.CurrencyNotSupportedException
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.product.albumsettings.AlbumSettings
import com.galtedor.domain.model.product.canvassettings.CanvasSettings
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSettings
import com.galtedor.domain.model.shippingfee.ShippingFee
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import com.galtedor.domain.repository.galtedor.RemoteSettingsRepository
import com.galtedor.domain.settings.UserSettings
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function5
import io.reactivex.functions.Function7
import io.reactivex.schedulers.Schedulers
import java.util.Currency

/**
 * remoteRepository supplies and receives settings, and localRepository stores what was fetched.
 * applicationSettings holds the current language, country and currency, which execute compares
 * against and saveLocalSettings overwrites.
 */
class LoadSettingsInteractor(
    private val remoteRepository: RemoteSettingsRepository,
    private val localRepository: ProductSettingsRepository,
    private val applicationSettings: UserSettings
) :
    LoadSettings {

    /**
     * Carries the fetched results from loadSettings to saveLocalSettings. The two lists are null
     * when only the five product requests were made, and saveLocalSettings then keeps the stored
     * countries and currencies.
     */
    private data class SettingsHolder(
        val countriesList: List<CountryInfo>?,
        val currenciesList: List<CurrencyInfo>?,
        val albumSettings: AlbumSettings,
        val singlePrintSettings: SinglePrintSettings,
        val canvasSettings: CanvasSettings,
        val productOptionsSet: Set<ProductOptions>,
        val shippingFeesList: List<ShippingFee>
    )

    /**
     * Validates a code with java.util.Currency, which accepts only ISO 4217 codes such as "EUR".
     * Any failure is rethrown as CurrencyNotSupportedException carrying the code.
     */
    private fun toCurrency(currencyCode: String): Currency {
        try {
            return Currency.getInstance(currencyCode)
        } catch (e: Throwable) {

            throw CurrencyNotSupportedException(
                currencyCode,
                "Currency '$currencyCode' is not supported"
            )
        }
    }

    /**
     * reloadDynamicSettings is evaluated when execute is called, not when the Single is
     * subscribed, so it compares against the language stored at that moment. A home screen update
     * that switches language gives true and seven requests, while isUpdateHomeScreenSettings false
     * always gives five.
     */
    override fun execute(params: LoadSettings.Params): Single<Boolean> {

        // languages and currencies lists reload is necessary
        // only if user changed the language on the home screen
        val reloadDynamicSettings =
            params.isUpdateHomeScreenSettings && params.languageInfo != applicationSettings.language

        // Starting from Single.just(true) defers all work until subscription. The fromCallable
        // requests in loadSettings have no scheduler of their own, so they run on the io thread
        // chosen here.
        return Single.just(true)
            // make sure you will not load data on main thread but on background

            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnSuccess {
                // An invalid code throws here and fails the Single before any remote request is
                // made; the returned Currency is discarded.
                toCurrency(params.currencyInfo.currencyCode)
            }
            .flatMap {
                // After this, the remote update runs and toSingleDefault passes the same holder
                // through. The holder is then saved locally and the result becomes true.
                loadSettings(
                    reloadDynamicSettings,
                    params
                )
            }
            .flatMap { settings ->
                saveRemoteSettings(params)
                    .toSingleDefault(settings)
            }
            .flatMapCompletable { settings -> saveLocalSettings(settings, params) }
            .toSingleDefault(true)
    }

    /**
     * Builds one deferred request per settings part and zips them. Single.zip subscribes to its
     * sources in argument order, so these synchronous callables run one after another, and an
     * error from any of them fails the result.
     */
    private fun loadSettings(
        reloadDynamicSettings: Boolean,
        params: LoadSettings.Params
    ): Single<SettingsHolder> {

        // base request set

        val countriesObservable = Single.fromCallable {
            remoteRepository.getCountries(languageCode = params.languageInfo.languageCode)
        }

        val currenciesObservable = Single.fromCallable {
            remoteRepository.getCurrencies(languageCode = params.languageInfo.languageCode)
        }

        val albumSettingsObservable = Single.fromCallable {
            remoteRepository.getAlbumSettings(
                languageCode = params.languageInfo.languageCode,
                countryCode = params.countryInfo.code,
                currencyCode = params.currencyInfo.currencyCode
            )
        }

        val singlePrintSettingsObservable = Single.fromCallable {
            remoteRepository.getSinglePrintSettings(
                languageCode = params.languageInfo.languageCode,
                countryCode = params.countryInfo.code,
                currencyCode = params.currencyInfo.currencyCode
            )
        }

        val canvasSettingsObservable = Single.fromCallable {
            remoteRepository.getCanvasSettings(
                languageCode = params.languageInfo.languageCode,
                countryCode = params.countryInfo.code,
                currencyCode = params.currencyInfo.currencyCode
            )
        }

        val productOptionsObservable = Single.fromCallable {
            remoteRepository.getProductOptions(
                languageCode = params.languageInfo.languageCode,
                currencyCode = params.currencyInfo.currencyCode
            )
        }

        // Shipping fees receive the country's printableName as their locale argument.
        val shippingFeesObservable = Single.fromCallable {
            remoteRepository.getShippingFees(
                currencyCode = params.currencyInfo.currencyCode,
                countryCode = params.countryInfo.code,
                locale = params.countryInfo.printableName
            )
        }
        // additionally we put update of countries and currencies lists to response

        return if (reloadDynamicSettings) {
            // Full variant with seven requests: the holder carries both lists, so
            // saveLocalSettings replaces them.
            Single.zip(
                countriesObservable, currenciesObservable,
                albumSettingsObservable, singlePrintSettingsObservable,
                canvasSettingsObservable,
                productOptionsObservable, shippingFeesObservable,
                FullSettingsCombiner()
            )
        } else {
            // Partial variant with five requests: both lists stay null, so the stored ones are
            // kept.
            Single.zip(
                albumSettingsObservable, singlePrintSettingsObservable,
                canvasSettingsObservable,
                productOptionsObservable, shippingFeesObservable,
                PartialSettingsCombiner()
            )
        }
    }

    /**
     * Completable.fromCallable ignores the call's return value. It completes once the call returns
     * and errors if it throws.
     */
    private fun saveRemoteSettings(params: LoadSettings.Params): Completable {
        return Completable.fromCallable {
            remoteRepository.updateProductSettings(
                session = params.session,
                languageCode = params.languageInfo.languageCode,
                countryCode = params.countryInfo.code,
                currencyCode = params.currencyInfo.currencyCode
            )
        }
    }

    /**
     * The user's language, country and currency are set last. As a result, the comparison in
     * execute sees the new language only after every repository save before it has returned.
     */
    private fun saveLocalSettings(
        settingsHolder: SettingsHolder,
        params: LoadSettings.Params
    ): Completable {

        return Completable.fromCallable {
            // updating dynamic settings ONLY if they were changed

            settingsHolder.countriesList?.let {
                localRepository.saveCountries(it)
            }
            settingsHolder.currenciesList?.let {
                localRepository.saveCurrencies(it)
            }

            localRepository.saveAlbumSettings(settingsHolder.albumSettings)
            localRepository.saveSinglePrintSettings(settingsHolder.singlePrintSettings)
            localRepository.saveCanvasSettings(settingsHolder.canvasSettings)
            localRepository.saveProductOptions(settingsHolder.productOptionsSet)

            localRepository.saveShippingFees(settingsHolder.shippingFeesList)

            applicationSettings.apply {
                language = params.languageInfo
                country = params.countryInfo
                currency = params.currencyInfo
            }
        }
    }

    /**
     * Copies each of the seven zipped results into the holder field of the same name.
     */
    private class FullSettingsCombiner :
        Function7<
            List<CountryInfo>,
            List<CurrencyInfo>,
            AlbumSettings, SinglePrintSettings, CanvasSettings,
            Set<ProductOptions>, List<ShippingFee>,
            SettingsHolder> {

        override fun apply(
            countriesList: List<CountryInfo>,
            currenciesList: List<CurrencyInfo>,
            albumSettings: AlbumSettings,
            singlePrintSettings: SinglePrintSettings,
            canvasSettings: CanvasSettings,
            productOptionsSet: Set<ProductOptions>,
            shippingFeesList: List<ShippingFee>
        ): SettingsHolder {

            return SettingsHolder(
                countriesList = countriesList,
                currenciesList = currenciesList,
                albumSettings = albumSettings,
                singlePrintSettings = singlePrintSettings,
                canvasSettings = canvasSettings,
                productOptionsSet = productOptionsSet,
                shippingFeesList = shippingFeesList
            )
        }
    }

    /**
     * Fills only the product fields and leaves both lists null.
     */
    private class PartialSettingsCombiner :
        Function5<
            AlbumSettings, SinglePrintSettings, CanvasSettings,
            Set<ProductOptions>, List<ShippingFee>,
            SettingsHolder> {

        override fun apply(
            albumSettings: AlbumSettings,
            singlePrintSettings: SinglePrintSettings,
            canvasSettings: CanvasSettings,
            productOptionsSet: Set<ProductOptions>,
            shippingFeesList: List<ShippingFee>
        ): SettingsHolder {

            return SettingsHolder(
                countriesList = null,
                currenciesList = null,
                albumSettings = albumSettings,
                singlePrintSettings = singlePrintSettings,
                canvasSettings = canvasSettings,
                productOptionsSet = productOptionsSet,
                shippingFeesList = shippingFeesList
            )
        }
    }
}
