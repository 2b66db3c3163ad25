package com.galtedor.domain.repository.galtedor

import com.galtedor.domain.model.color.Color
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.product.albumsettings.AlbumSettings
import com.galtedor.domain.model.product.canvassettings.CanvasSettings
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSettings
import com.galtedor.domain.model.shippingfee.ShippingFee
import com.galtedor.domain.model.sticker.Sticker

/**
 * Each getter ending in OrNull returns null when nothing is stored. Its plain twin returns a
 * non-null value, so call that one only where the data must already exist.
 */
interface ProductSettingsRepository {
    fun getAlbumSettingsOrNull(): AlbumSettings?
    fun getAlbumSettings(): AlbumSettings

    /**
     * Save methods return the stored value. Keep that value rather than the argument.
     */
    fun saveAlbumSettings(settings: AlbumSettings): AlbumSettings

    fun addAlbumObserver(observer: AlbumSettingsObserver)

    fun removeAlbumObserver(observer: AlbumSettingsObserver)

    fun getSinglePrintSettingsOrNull(): SinglePrintSettings?
    fun getSinglePrintSettings(): SinglePrintSettings

    fun saveSinglePrintSettings(settings: SinglePrintSettings): SinglePrintSettings

    fun saveCanvasSettings(settings: CanvasSettings): CanvasSettings


    fun setSelectedTab(selectedTab: Int)

    /**
     * The text, predicate and callback arguments below come from getProductSettingsProvider().
     */
    fun getCurrencies(currencyInfoText: CurrencyInfoText): List<CurrencyInfo>

    fun saveCurrencies(currencies: List<CurrencyInfo>): List<CurrencyInfo>

    fun getCountries(countryInfoText: CountryInfoText): List<CountryInfo>

    fun saveCountries(countries: List<CountryInfo>): List<CountryInfo>

    fun getLayouts(layoutPredicate: LayoutPredicate): List<Layout>

    fun getStickers(callback: Callback): List<Sticker>

    fun getColors(colorPredicate: ColorPredicate): List<Color>

    fun getProductOptionsOrNull(): Set<ProductOptions>?

    fun getProductOptions(): Set<ProductOptions>

    fun saveProductOptions(productOptions: Set<ProductOptions>): Set<ProductOptions>

    fun saveShippingFees(shippingFees: List<ShippingFee>): List<ShippingFee>

    fun addSettingsListener(settingsListener: SettingsListener)

    fun removeSettingsListener(settingsListener: SettingsListener)

    fun getProductSettingsProvider(): ProductSettingsProvider

    fun addUploadObserver(uploadObserver: UploadObserver)

    fun removeUploadObserver(uploadObserver: UploadObserver)

    fun addProductListener(stickersListener: StickersListener)

    fun removeProductListener(stickersListener: StickersListener)

    fun addOrderSyncListener(productSyncListener: OrderSyncListener)

    fun removeOrderSyncListener(productSyncListener: OrderSyncListener)

    /**
     * Marker type with no members, built by ProductSettingsProvider and passed back into
     * getLayouts.
     */
    interface LayoutPredicate

    interface AlbumSettingsListener {
        fun onChanged()
    }
    /**
     * Marker type with no members, passed back into getStickers.
     */
    interface Callback

    interface CanvasSettingsObserver {
        fun onChanged()
    }

    interface AlbumSettingsObserver {
        fun onChanged()
    }
    /**
     * Marker type with no members, passed back into getColors.
     */
    interface ColorPredicate

    interface SettingsListener

    /**
     * Both fields are nullable, so a currency may lack a name or a code.
     */
    interface CurrencyInfoText {
        fun getName(): String?
        fun getCode(): String?
    }

    /**
     * Builds the argument objects the getters above take. The fully qualified types are the same
     * nested types declared in this interface.
     */
    interface ProductSettingsProvider {
        val callback: com.galtedor.domain.repository.galtedor.ProductSettingsRepository.Callback

        fun getCurrencyInfoText(string: String): com.galtedor.domain.repository.galtedor.ProductSettingsRepository.CurrencyInfoText

        fun getCurrencyInfoTextFor(string: String): com.galtedor.domain.repository.galtedor.ProductSettingsRepository.CurrencyInfoText

        fun getCountryInfoText(string: String) : com.galtedor.domain.repository.galtedor.ProductSettingsRepository.CountryInfoText

        /**
         * Two Long values select a layout predicate. defaultLayoutPredicate and allLayoutPredicate
         * are ready-made alternatives.
         */
        fun getLayoutPredicate(first: Long, second: Long): com.galtedor.domain.repository.galtedor.ProductSettingsRepository.LayoutPredicate

        val defaultLayoutPredicate: com.galtedor.domain.repository.galtedor.ProductSettingsRepository.LayoutPredicate

        val layoutPredicate: com.galtedor.domain.repository.galtedor.ProductSettingsRepository.LayoutPredicate

        val colorPredicate: ColorPredicate

        val allLayoutPredicate: com.galtedor.domain.repository.galtedor.ProductSettingsRepository.LayoutPredicate

        val defaultCountryInfoText: com.galtedor.domain.repository.galtedor.ProductSettingsRepository.CountryInfoText

    }


    interface ProductSettingsListener {
        fun onChanged()
    }

    interface SinglePrintSettingsObserver {
        fun onChanged()
    }


    interface StickersListener {

    }

    /**
     * Both fields are nullable, like CurrencyInfoText.
     */
    interface CountryInfoText {
        fun getName(): String?
        fun getCode(): String?
    }

    interface UploadObserver {
        fun onChanged()
    }

    interface OrderSyncListener


}
