/*
 * Stores the user's country, currency and language as Gson JSON strings in a private
 * SharedPreferences file, and a tracking flag as a plain boolean. Each of the three objects is
 * read from preferences at most once per instance. The first get decodes the stored JSON or falls
 * back to a Kuwait-based default, and later gets return the cached value. Setters replace the
 * cache and queue the write, both under the instance lock. Only the language setter also reports
 * to analytics.
 */
package com.galtedor.settings

import android.content.Context
import android.content.SharedPreferences
import android.location.Location

import androidx.core.content.edit

import com.galtedor.analytics.AppEventListener
import com.galtedor.domain.model.address.AddressForm
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.domain.model.language.LanguageInfo
import com.galtedor.domain.model.measure.MeasureUnit
import com.galtedor.domain.settings.UserSettings
import com.google.gson.Gson

internal class SettingsRepository(
    ctx: Context,
    private val analytics: AppEventListener
) : UserSettings {

    /**
     * The file name and keys below must stay fixed, or settings saved earlier are no longer found
     * and the defaults come back.
     */
    private val preferences: SharedPreferences = ctx.getSharedPreferences("application_settings", Context.MODE_PRIVATE)
    private val gson: Gson = Gson()

    /**
     * Null means not yet loaded. Once a value is set, this instance never reads the preferences
     * again, so writes to the same keys from elsewhere go unseen.
     */
    private var currentCurrency: CurrencyInfo? = null
    private var currentLanguage: LanguageInfo? = null
    private var currentCountry: CountryInfo? = null

    override var country: CountryInfo
        get() = synchronized(this) {
            if (currentCountry == null) {
                val json = preferences.getString(CURRENT_COUNTRY, "")
                // A missing or empty string selects the default, which is cached but not written
                // back, and malformed JSON makes fromJson throw.
                currentCountry = if (json.isNullOrEmpty()) DEFAULT_COUNTRY else gson.fromJson(json, CountryInfo::class.java)
            }

            // This is non-null because the branch above assigns it while the lock is held.
            currentCountry!!
        }
        set(country) = synchronized(this) {
            currentCountry = country
            // edit without commit = true applies asynchronously, so the cached value is visible
            // before the disk write completes.
            preferences.edit { putString(CURRENT_COUNTRY, gson.toJson(country)) }
        }

    override var currency: CurrencyInfo
        get() = synchronized(this) {
            if (currentCurrency == null) {
                val json = preferences.getString(CURRENT_CURRENCY, "")
                currentCurrency = if (json.isNullOrEmpty()) DEFAULT_CURRENCY else gson.fromJson(json, CurrencyInfo::class.java)
            }

            currentCurrency!!
        }
        set(currency) = synchronized(this) {
            currentCurrency = currency
            preferences.edit { putString(CURRENT_CURRENCY, gson.toJson(currency)) }
        }

    override var language: LanguageInfo
        get() = synchronized(this) {
            if (currentLanguage == null) {
                val json = preferences.getString(CURRENT_LANGUAGE, "")
                currentLanguage = if (json.isNullOrEmpty()) DEFAULT_LANGUAGE else gson.fromJson(json, LanguageInfo::class.java)
            }

            currentLanguage!!
        }
        set(language) {
            synchronized(this) {
                currentLanguage = language
                preferences.edit { putString(CURRENT_LANGUAGE, gson.toJson(language)) }
            }
            // Analytics fires on every call, even when the language is unchanged, after the lock: its log
            // watchers read these settings under the log manager's lock.
            analytics.onLanguageSelected(language)
        }

    override var isTrackingEnabled: Boolean
        get() {
            // This flag is not cached and not locked, and it defaults to true when the key was
            // never written.
            return preferences.getBoolean(FIRST_START, true)
        }
        set(value) {
            preferences.edit { putBoolean(FIRST_START, value) }
        }

    companion object {
        /**
         * The language list must be non-empty, because its first entry is taken when the companion
         * object initializes.
         */
        private val DEFAULT_LANGUAGE = UserSettings.getLanguages()[0]

        private val DEFAULT_COUNTRY = CountryInfo(
                code = "KW",

                name = "KUWAIT",
                printableName = "Kuwait",

                iso3 = "KWT",

                callingCode = "965",
                minPhoneLength = 8,
                maxPhoneLength = 8,

                currencyCode = "KWD",

                addressForm = AddressForm.KW
        )
        private val DEFAULT_CURRENCY = CurrencyInfo(
                title = "Kuwaiti dinar",
                currencyCode = "KWD",
                countryCode = "KW",
                flag = "countries/flags/Kuwait.png"
        )

        private val DEFAULT_MEASURE_UNIT = MeasureUnit.METRIC
        private val DEFAULT_LOCATION = Location("")


        private const val CURRENT_LANGUAGE = "current_language"
        private const val CURRENT_CURRENCY = "current_currency"
        private const val CURRENT_COUNTRY = "current_country"

        /**
         * Key under which isTrackingEnabled is stored.
         */
        private const val FIRST_START = "first_start"


    }
}
