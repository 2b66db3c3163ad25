/*
 * Fetches countries, currencies, shipping fees, album settings, product options and single-print
 * settings from RemoteSettingsRepository as an ApplicationDataProvider. Each method follows the
 * same pattern: ask InternetConnectivityTracker whether a connection exists, call the matching
 * repository method only if it does, and turn either an offline state or any thrown Throwable into
 * null. Callers therefore receive null for missing data, for no connection and for a failed call
 * alike, and no exception escapes these methods. The connectivity check and the fetch are separate
 * calls, so a connection lost between them is handled only by the catch.
 */
package com.galtedor.domain.settings

import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.product.albumsettings.AlbumSettings
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSettings
import com.galtedor.domain.model.shippingfee.ShippingFee
import com.galtedor.domain.model.utils.InternetConnectivityTracker
import com.galtedor.domain.repository.galtedor.RemoteSettingsRepository

class RemoteSettingsProvider(
    private val remoteSettingsRepository: RemoteSettingsRepository,
    private val internetConnectivityTracker: InternetConnectivityTracker,
) : UserSettingsProvider.ApplicationDataProvider {

    override fun getCountries(languageCode: String): List<CountryInfo>? {
        // Connectivity is asked on every call rather than cached, so a connection that comes back
        // later is used without recreating the provider.
        return if(internetConnectivityTracker.isInternetConnected()){
            try {
                remoteSettingsRepository.getCountries(languageCode)
            } catch (e: Throwable) {
                null
            }
        } else{
            null
        }
    }

    override fun getCurrencies(languageCode: String): List<CurrencyInfo>? {
        return if(internetConnectivityTracker.isInternetConnected()){
            try {
                remoteSettingsRepository.getCurrencies(languageCode)
            } catch (e: Throwable) {
                null
            }
        } else{
            null
        }
    }

    override fun getShippingFee(currencyCode: String, countryCode: String): List<ShippingFee>? {
        return if(internetConnectivityTracker.isInternetConnected()){
            try {
                remoteSettingsRepository.getShippingFees(currencyCode, countryCode, countryCode)
            } catch (e: Throwable) {
                null
            }
        } else{
            null
        }
    }

    override fun getAlbumSettings(languageCode: String, currencyCode: String, countryCode: String): AlbumSettings? {
        return if(internetConnectivityTracker.isInternetConnected()){
            try {
                remoteSettingsRepository.getAlbumSettings(languageCode, countryCode, currencyCode)
            } catch (e: Throwable) {
                null
            }
        } else{
            null
        }
    }

    override fun getProductOptions(languageCode: String, currencyCode: String): Set<ProductOptions>? {
        return if(internetConnectivityTracker.isInternetConnected()){
            try {
                // The repository result is returned as is, with no toSet conversion as in
                // PreloadedSettingsProvider.
                remoteSettingsRepository.getProductOptions(languageCode,currencyCode)
            } catch (e: Throwable) {
                null
            }
        } else{
            null
        }
    }

    override fun getSinglePrintSettings(
        languageCode: String,
        currencyCode: String,
        countryCode: String
    ): SinglePrintSettings? {
        return if(internetConnectivityTracker.isInternetConnected()){
            try {
                remoteSettingsRepository.getSinglePrintSettings(languageCode, countryCode, currencyCode)
            } catch (e: Throwable) {
                null
            }
        } else{
            null
        }
    }
}
