/*
 * Declares the server calls that return the country and currency lists, shipping fees, the app
 * update, and the canvas, album and single print settings. The settings lookups take language,
 * country and currency codes in that order. No method suspends or returns a stream, so each call
 * returns only once its result is ready.
 */
package com.galtedor.domain.repository.galtedor

import com.galtedor.domain.exception.api.GaltedorApiException
import com.galtedor.domain.model.application.ApplicationUpdate
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.product.albumsettings.AlbumSettings
import com.galtedor.domain.model.product.canvassettings.CanvasSettings
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSettings
import com.galtedor.domain.model.shippingfee.ShippingFee

interface RemoteSettingsRepository {
    @Throws(GaltedorApiException::class)
    fun getCountries(languageCode: String): List<CountryInfo>
    @Throws(GaltedorApiException::class)
    fun getCurrencies(languageCode: String): List<CurrencyInfo>
    fun getApplicationUpdate(): ApplicationUpdate
    /**
     * Keyed by a locale string rather than a language code, and takes currency before country.
     */
    fun getShippingFees(currencyCode: String, countryCode: String, locale: String): List<ShippingFee>
    /**
     * Returns nothing, so whatever it fetches is not handed back to the caller.
     */
    fun updateProductSettings(session: String, languageCode: String, countryCode: String, currencyCode: String)
    @Throws(GaltedorApiException::class)
    fun getCanvasSettings(languageCode: String, countryCode: String, currencyCode: String): CanvasSettings
    @Throws(GaltedorApiException::class)
    fun getAlbumSettings(languageCode: String, countryCode: String, currencyCode: String): AlbumSettings
    /**
     * Returns a Set, so options that are equal collapse into one entry.
     */
    @Throws(GaltedorApiException::class)
    fun getProductOptions(languageCode: String, currencyCode: String): Set<ProductOptions>
    @Throws(GaltedorApiException::class)
    fun getSinglePrintSettings(languageCode: String, countryCode: String, currencyCode: String): SinglePrintSettings
}
