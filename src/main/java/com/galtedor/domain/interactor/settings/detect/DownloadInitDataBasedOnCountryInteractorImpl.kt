/*
 * Loads country-specific application data and user defaults. The data is stored through the
 * product settings repository, and language, country and currency are applied to the user
 * settings. Settings providers are built on every call. A preloaded provider backs the
 * UserSettingsProvider, and a remote provider, built from the remote repository and the
 * connectivity tracker, is passed in for the country lookup.
 */
package com.galtedor.domain.interactor.settings.detect

import com.galtedor.preload.PreloadedDataRepository
import com.galtedor.domain.model.utils.InternetConnectivityTracker
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import com.galtedor.domain.repository.galtedor.RemoteSettingsRepository
import com.galtedor.domain.settings.OptionItem
import com.galtedor.domain.settings.PreloadedSettingsProvider
import com.galtedor.domain.settings.RemoteSettingsProvider
import com.galtedor.domain.settings.UserSettings
import com.galtedor.domain.settings.UserSettingsProvider
import kotlinx.coroutines.Dispatchers

class DownloadInitDataBasedOnCountryInteractorImpl(
		private val deviceSettings: OptionItem,
		private val applicationSettings: UserSettings,
		private val remoteSettingsRepository: RemoteSettingsRepository,
		private val localSettingsRepository: ProductSettingsRepository,
		private val internetConnectivityTracker: InternetConnectivityTracker,
		private val preloadedDataRepository: PreloadedDataRepository
) : DownloadInitDataBasedOnCountryInteractor {

    override suspend fun run(params: DownloadInitDataBasedOnCountryInteractor.Params): Boolean {
            Dispatchers.Default
            val preloadedUserSettingsProvider =
                PreloadedSettingsProvider(preloadedDataRepository)
            val remoteUserSettingsProvider =
                RemoteSettingsProvider(
                    remoteSettingsRepository,
                    internetConnectivityTracker
                )
            val userSettingsProvider =
                UserSettingsProvider(preloadedUserSettingsProvider)
            val label = deviceSettings.label
            // The country code, the device label and the country's currency code select the
            // settings. When that lookup yields null, the elvis operator falls back to settings
            // for the device label alone.
            val userSettings: UserSettingsProvider.UserSettings = userSettingsProvider
                .getUserSettingsForCountry(
                    remoteUserSettingsProvider,
                    params.selectedCountry.code,
                    label,
                    params.selectedCountry.currencyCode
                ) ?: userSettingsProvider.getUserSettings(label)
            // The saves run one after another. An exception part-way skips the remaining saves and
            // the settings assignments below.
            localSettingsRepository.saveCountries(userSettings.applicationData.countries)
            localSettingsRepository.saveCurrencies(userSettings.applicationData.currencies)
            localSettingsRepository.saveAlbumSettings(userSettings.applicationData.albumSettings)
            localSettingsRepository
                .saveSinglePrintSettings(userSettings.applicationData.singlePrintSettings)
            localSettingsRepository.saveProductOptions(userSettings.applicationData.productOptions)
            localSettingsRepository.saveShippingFees(userSettings.applicationData.shippingFee)
            // Language, country and currency come from whichever settings were chosen. These may
            // be the label-only fallback, not the selected country.
            applicationSettings.language = userSettings.language
            applicationSettings.country = userSettings.country
            applicationSettings.currency = userSettings.currency
            // true is the only result, so failures surface as exceptions, never as false.
            return true
        }
}
