/*
 * Declares lookups of preloaded catalogue data keyed by language, country, currency and product
 * type. Each method returns a nullable result, so callers must handle data that is absent.
 */
package com.galtedor.preload

import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.product.albumsettings.AlbumSettings
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSettings
import com.galtedor.domain.model.shippingfee.ShippingFee

/**
 * Argument order differs between methods: album and single-print settings take currency before
 * country, while shipping fees and product options take country first.
 */
interface PreloadedDataRepository {

    fun getCountries(language: String): List<CountryInfo>?

    fun getCurrencies(country: String): List<CurrencyInfo>?

    fun getShippingFees(country: String, currency: String): List<ShippingFee>?

    fun getAlbumSettings(
        currency: String,
        country: String,
        productType: String
    ): AlbumSettings?

    fun getProductOptions(country: String, currency: String): List<ProductOptions>?

    fun getSinglePrintSettings(
        currency: String,
        country: String,
        productType: String
    ): SinglePrintSettings?

}
