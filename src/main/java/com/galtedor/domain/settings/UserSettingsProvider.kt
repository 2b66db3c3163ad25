/*
 * Builds a UserSettings bundle that holds a language, currency and country plus the catalog data
 * (countries, currencies, album and single-print settings, product options, shipping fees), all
 * taken from an ApplicationDataProvider. getUserSettings fills it synchronously for fixed defaults
 * and forces every lookup to be non-null. getUserSettingsForCountry is a suspend variant for a
 * given country, language and optional currency, and it returns null instead of throwing when a
 * piece is missing. The suspend path works in two phases: countries and currencies are fetched
 * together first, because the other four lookups need the resolved currency and country.
 */
package com.galtedor.domain.settings

import com.galtedor.Config
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.domain.model.language.LanguageInfo
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.product.albumsettings.AlbumSettings
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSettings
import com.galtedor.domain.model.shippingfee.ShippingFee
import java.util.Currency
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class UserSettingsProvider(defaultApplicationDataProvider: ApplicationDataProvider) {

    companion object {
        // Unknown language codes fall back to English
        private val LANGUAGES: Map<String, LanguageInfo> = mapOf(
            "en_US" to Config.englishLanguage,
            "ar_KW" to Config.kuwaitiArabicLanguage
        ).withDefault { Config.englishLanguage }
    }

    /**
     * Used only by getUserSettings; getUserSettingsForCountry takes its own provider parameter of
     * the same name, which shadows this field inside it.
     */
    private val applicationDataProvider: ApplicationDataProvider = defaultApplicationDataProvider

    /**
     * Every provider result and both default lookups are asserted with !!, so a null list or a
     * missing "kw" country or "kwd" currency entry throws NullPointerException. Only the returned
     * language follows languageCode; all data is requested with the English language's code.
     */
    fun getUserSettings(languageCode: String?): UserSettings {
        // Both null and an unrecognized code such as "fr_FR" end up as English, the latter through
        // the map's default.
        val language = languageCode ?: "en_US"
        val defaultCountryCode = "kw"
        val defaultCurrencyCode = "kwd"

        val defaultLanguage = getLanguage("en_US")
        val userLanguage = getLanguage(language)
        val defaultLanguageCode = defaultLanguage.languageCode
        val countries = applicationDataProvider.getCountries(defaultLanguageCode)!!
        val currencies = applicationDataProvider.getCurrencies(defaultLanguageCode)!!

        // Matching ignores case, so an entry stored as "KW" also matches "kw".
        val defaultCountry = countries.find { it.code.equals(defaultCountryCode, true) }!!
        val defaultCurrency = currencies.find { it.currencyCode.equals(defaultCurrencyCode, true) }!!

        val albumSettings = applicationDataProvider.getAlbumSettings(
            defaultLanguageCode,
            defaultCurrency.currencyCode,
            defaultCountry.code
        )!!

        val singlePrintSettings = applicationDataProvider.getSinglePrintSettings(
            defaultLanguageCode,
            defaultCurrency.currencyCode,
            defaultCountry.code
        )!!

        val productOptions = applicationDataProvider.getProductOptions(
            defaultLanguageCode,
            defaultCurrency.currencyCode,
        )!!

        val shippingFee = applicationDataProvider.getShippingFee(
            defaultCurrency.currencyCode,
            defaultCountry.code,
        )!!

        return UserSettings(
            userLanguage,
            defaultCurrency,
            defaultCountry,
            ApplicationData(
                countries,
                currencies,
                albumSettings,
                singlePrintSettings,
                productOptions,
                shippingFee
            )
        )
    }

    /**
     * The raw languageCode is passed to every provider call even when getLanguage falls back to
     * English, so "fr_FR" gives an English LanguageInfo but data requested with "fr_FR".
     */
    suspend fun getUserSettingsForCountry(
        applicationDataProvider: ApplicationDataProvider,
        countryCode: String,
        languageCode: String,
        currencyCode: String?
    ): UserSettings? {

        // Inside coroutineScope, a failure in any async child cancels its siblings and is rethrown
        // from this call, and the call returns only after all children finish.
        return coroutineScope {
            if (countryCode.isNotEmpty()) {
                // Both requests start before either is awaited, so they can overlap.
                val countriesAsync = getCountriesAsync(this, applicationDataProvider, languageCode)
                val currenciesAsync = getCurrenciesAsync(this, applicationDataProvider, languageCode)

                val userLanguage = getLanguage(languageCode)
                val countries = countriesAsync.await()
                val userCountry = countries?.firstOrNull { it.code.equals(countryCode, true) }
                val currencies = currenciesAsync.await()
                // An explicit currencyCode wins over the country's own currency. For country "kw"
                // with currencyCode "usd", the "usd" entry is used if present and valid. If that
                // code is not found, the result is null, with no fallback to the country's
                // currency.
                val userCurrency = if (currencies == null) {
                    null
                } else if (currencyCode != null) {
                    findCurrency(currencies, currencyCode)
                } else if (userCountry != null) {
                    findCurrency(currencies, userCountry.currencyCode)
                } else {
                    null
                }

                // The method stops here, before starting the four dependent lookups, which all
                // need a resolved currency and most need the country.
                if (countries == null || userCountry == null || currencies == null || userCurrency == null) {
                    return@coroutineScope null
                }

                // All four are started before any await, so they run side by side within this
                // scope.
                val albumSettingsAsync = albumSettingsAsync(this, applicationDataProvider, languageCode, userCurrency, userCountry)
                val singlePrintSettingsAsync = singlePrintSettingsAsync(this, applicationDataProvider, languageCode, userCurrency, userCountry)
                val productOptionsAsync = productOptionsAsync(this, applicationDataProvider, languageCode, userCurrency)
                val shippingFeeAsync = shippingFeeAsync(this, applicationDataProvider, userCurrency, userCountry)

                val albumSettings = albumSettingsAsync.await()
                val singlePrintSettings = singlePrintSettingsAsync.await()
                val productOptions = productOptionsAsync.await()
                val shippingFee = shippingFeeAsync.await()

                // A single unavailable piece discards the whole result rather than returning
                // partial settings.
                if (albumSettings == null || singlePrintSettings == null || productOptions == null || shippingFee == null) {
                    return@coroutineScope null
                }

                return@coroutineScope UserSettings(
                    userLanguage,
                    userCurrency,
                    userCountry,
                    ApplicationData(
                        countries = countries,
                        currencies = currencies,
                        albumSettings = albumSettings,
                        singlePrintSettings = singlePrintSettings,
                        productOptions = productOptions,
                        shippingFee = shippingFee
                    )
                )
            }

            // Reached only when countryCode is empty.
            return@coroutineScope null
        }
    }

    /**
     * This and the helpers below launch inside the caller's scope, so they are children of the
     * coroutineScope above. The provider methods are not suspending, so the calls only run in
     * parallel if the scope's dispatcher has more than one thread.
     */
    private fun getCountriesAsync(
        scope: CoroutineScope,
        applicationDataProvider: ApplicationDataProvider,
        languageCode: String
    ): Deferred<List<CountryInfo>?> = scope.async {
        applicationDataProvider.getCountries(languageCode)
    }

    private fun getCurrenciesAsync(
        scope: CoroutineScope,
        applicationDataProvider: ApplicationDataProvider,
        languageCode: String
    ): Deferred<List<CurrencyInfo>?> = scope.async {
        applicationDataProvider.getCurrencies(languageCode)
    }

    private fun shippingFeeAsync(
        scope: CoroutineScope,
        applicationDataProvider: ApplicationDataProvider,
        currency: CurrencyInfo,
        country: CountryInfo
    ): Deferred<List<ShippingFee>?> = scope.async {
        applicationDataProvider.getShippingFee(currency.currencyCode, country.code)
    }

    private fun albumSettingsAsync(
        scope: CoroutineScope,
        applicationDataProvider: ApplicationDataProvider,
        languageCode: String,
        currency: CurrencyInfo,
        country: CountryInfo
    ): Deferred<AlbumSettings?> = scope.async {
        applicationDataProvider.getAlbumSettings(languageCode, currency.currencyCode, country.code)
    }

    private fun singlePrintSettingsAsync(
        scope: CoroutineScope,
        applicationDataProvider: ApplicationDataProvider,
        languageCode: String,
        currency: CurrencyInfo,
        country: CountryInfo
    ): Deferred<SinglePrintSettings?> = scope.async {
        applicationDataProvider.getSinglePrintSettings(languageCode, currency.currencyCode, country.code)
    }

    private fun productOptionsAsync(
        scope: CoroutineScope,
        applicationDataProvider: ApplicationDataProvider,
        languageCode: String,
        currency: CurrencyInfo,
    ): Deferred<Set<ProductOptions>?> = scope.async {
        applicationDataProvider.getProductOptions(languageCode, currency.currencyCode)
    }

    /**
     * Because LANGUAGES was built with withDefault, getValue returns English for an unknown key
     * instead of throwing NoSuchElementException.
     */
    private fun getLanguage(languageCode: String): LanguageInfo {
        return LANGUAGES.getValue(languageCode)
    }

    /**
     * An entry must match the code ignoring case and also pass isValidCurrency on its own stored
     * code. A null currencyCode never matches, because equals with null gives false.
     */
    private fun findCurrency(currencies: List<CurrencyInfo>, currencyCode: String?): CurrencyInfo? {
        return currencies.find { it.currencyCode.equals(currencyCode, true) && isValidCurrency(it.currencyCode) }
    }

    /**
     * runCatching turns the exception java.util.Currency.getInstance throws for a code it does not
     * know into false.
     */
    private fun isValidCurrency(currencyCode: String): Boolean {
        return kotlin.runCatching { Currency.getInstance(currencyCode) }.isSuccess
    }

    /**
     * Any getter may return null for unavailable data. getUserSettings treats that as fatal, while
     * getUserSettingsForCountry turns it into a null result.
     */
    interface ApplicationDataProvider {

        fun getCountries(languageCode: String): List<CountryInfo>?
        fun getCurrencies(languageCode: String): List<CurrencyInfo>?
        fun getShippingFee(currencyCode: String, countryCode: String): List<ShippingFee>?
        fun getAlbumSettings(languageCode: String, currencyCode: String, countryCode: String): AlbumSettings?
        fun getProductOptions(languageCode: String, currencyCode: String): Set<ProductOptions>?
        fun getSinglePrintSettings(languageCode: String, currencyCode: String, countryCode: String): SinglePrintSettings?
    }

    /**
     * The language, currency and country the data was resolved for, together with the data itself.
     */
    data class UserSettings(
        val language: LanguageInfo,
        val currency: CurrencyInfo,
        val country: CountryInfo,
        val applicationData: ApplicationData
    )

    /**
     * All fields are non-null, so an instance exists only after every provider lookup has
     * succeeded.
     */
    data class ApplicationData(
        val countries: List<CountryInfo>,
        val currencies: List<CurrencyInfo>,
        val albumSettings: AlbumSettings,
        val singlePrintSettings: SinglePrintSettings,
        val productOptions: Set<ProductOptions>,
        val shippingFee: List<ShippingFee>
    )
}
