/*
 * Serves the same ApplicationDataProvider queries from PreloadedDataRepository, passing the
 * language, currency and country codes through unchanged and in the order received. No
 * connectivity check or exception handling happens here, so any exception from the repository
 * reaches the caller, and a null from the repository is returned as null. getProductOptions is the
 * only method that reshapes the repository result.
 */
package com.galtedor.domain.settings

import com.galtedor.preload.PreloadedDataRepository
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.product.albumsettings.AlbumSettings
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSettings
import com.galtedor.domain.model.shippingfee.ShippingFee

class PreloadedSettingsProvider(
    private val preloadedDataRepository: PreloadedDataRepository,
) : UserSettingsProvider.ApplicationDataProvider {

    override fun getCountries(languageCode: String): List<CountryInfo>? {
        return preloadedDataRepository.getCountries(languageCode)
    }

    override fun getCurrencies(languageCode: String): List<CurrencyInfo>? {
        return preloadedDataRepository.getCurrencies(languageCode)
    }

    override fun getShippingFee(currencyCode: String, countryCode: String): List<ShippingFee>? {
        return preloadedDataRepository.getShippingFees(currencyCode, countryCode)
    }

    override fun getAlbumSettings(languageCode: String, currencyCode: String, countryCode: String): AlbumSettings? {
        return preloadedDataRepository.getAlbumSettings(languageCode, currencyCode, countryCode)
    }

    override fun getProductOptions(languageCode: String, currencyCode: String): Set<ProductOptions>? {
        // The safe call keeps a null result null; otherwise toSet keeps one of each group of
        // entries that are equal under equals, matching the Set return type.
        return preloadedDataRepository.getProductOptions(languageCode, currencyCode)?.toSet()
    }

    override fun getSinglePrintSettings(
        languageCode: String,
        currencyCode: String,
        countryCode: String
    ): SinglePrintSettings? {
        return preloadedDataRepository.getSinglePrintSettings(languageCode, currencyCode, countryCode)
    }
}
