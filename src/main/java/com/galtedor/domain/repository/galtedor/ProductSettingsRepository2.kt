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

interface ProductSettingsRepository2 {
    @Throws(GaltedorApiException::class)
    fun getCountries(userToken: String): List<CountryInfo>
    @Throws(GaltedorApiException::class)
    fun getCurrencies(userToken: String): List<CurrencyInfo>
    fun getApplicationUpdate(): ApplicationUpdate
    fun getShippingFees(userToken: String, productType: String, productCode: String): List<ShippingFee>
    fun updateProductSettings(userToken: String, productType: String, productCode: String, lastUpdate: String)
    @Throws(GaltedorApiException::class)
    fun getCanvasSettings(userToken: String, productType: String, productCode: String): CanvasSettings
    @Throws(GaltedorApiException::class)
    fun getAlbumSettings(userToken: String, productType: String, productCode: String): AlbumSettings
    /**
     * Returns a Set, so options that are equal collapse into one entry.
     */
    @Throws(GaltedorApiException::class)
    fun getProductOptions(userToken: String, productType: String): Set<ProductOptions>
    @Throws(GaltedorApiException::class)
    fun getSinglePrintSettings(userToken: String, productType: String, productCode: String): SinglePrintSettings
}
