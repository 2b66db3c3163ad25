/*
 * Declares storage for product settings and catalogue data, plus add and remove pairs for many
 * listener and observer kinds. The data covers album, single print and canvas settings,
 * currencies, countries, layouts, stickers, colors, product options and shipping fees. Lookups
 * take no raw filters; instead they take opaque query objects built by provider's factory methods.
 * Album settings, single print settings and product options each have a nullable OrNull getter
 * alongside a non-null one, so callers can choose to handle absence themselves. Each save call
 * takes and returns a value of the same type.
 */
package com.galtedor.domain.repository.galtedor

import com.galtedor.domain.model.color.Color
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.product.albumsettings.AlbumSettings
import com.galtedor.domain.model.product.canvassettings.CanvasSettings
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSettings
import com.galtedor.domain.model.shippingfee.ShippingFee
import com.galtedor.domain.model.sticker.Sticker

interface ProductSettingsRepository {
    /**
     * This is the nullable twin of getAlbumSettings, for callers that handle a missing value
     * themselves.
     */
    fun getAlbumSettingsOrNull(): AlbumSettings?
    fun getAlbumSettings(): AlbumSettings

    fun saveAlbumSettings(settings: AlbumSettings): AlbumSettings

    fun addAlbumObserver(observer: AlbumSettingsObserver)

    fun removeAlbumObserver(observer: AlbumSettingsObserver)

    /**
     * These listeners hear of changes to the single print settings.
     */
    fun addAlbumSettingsListener(listener: AlbumSettingsListener)

    fun removeAlbumSettingsListener(listener: AlbumSettingsListener)

    fun getSinglePrintSettingsOrNull(): SinglePrintSettings?
    fun getSinglePrintSettings(): SinglePrintSettings

    fun saveSinglePrintSettings(settings: SinglePrintSettings): SinglePrintSettings

    fun saveCanvasSettings(settings: CanvasSettings): CanvasSettings


    fun setSelectedTab(selectedTab: Int)

    /**
     * The text, predicate and callback arguments below come from [provider].
     */
    fun getCurrencies(currencyInfoText: CurrencyInfoText): List<CurrencyInfo>

    fun saveCurrencies(currencies: List<CurrencyInfo>): List<CurrencyInfo>

    /**
     * provider.byId selects one country, while defaultSettingName lists them all.
     */
    fun getCountries(countryInfoText: CountryInfoText): List<CountryInfo>

    fun saveCountries(countries: List<CountryInfo>): List<CountryInfo>

    /**
     * Pass a LayoutPredicate from provider.landscapeLayouts, squareLayouts or allLayouts, or from
     * coverLayout, which needs both a size id and a cover id.
     */
    fun getLayouts(layoutPredicate: LayoutPredicate): List<Layout>

    /**
     * Among provider's methods, only emptySettings() returns the Callback this needs.
     */
    fun getStickers(callback: Callback): List<Sticker>

    /**
     * provider.allColors() is the only provider method that returns a ColorPredicate.
     */
    fun getColors(colorPredicate: ColorPredicate): List<Color>

    fun getProductOptionsOrNull(): Set<ProductOptions>?

    fun getProductOptions(): Set<ProductOptions>

    fun saveProductOptions(productOptions: Set<ProductOptions>): Set<ProductOptions>

    fun getShippingFees(): List<ShippingFee>

    fun saveShippingFees(shippingFees: List<ShippingFee>): List<ShippingFee>

    fun addSettingsListener(settingsListener: SettingsListener)

    fun removeSettingsListener(settingsListener: SettingsListener)

    val provider: ProductSettingsProvider

    fun addSettingsObserver(listener: SettingsObserver)

    fun removeSettingsObserver(listener: SettingsObserver)

    fun addUploadObserver(uploadObserver: UploadObserver)

    fun removeUploadObserver(uploadObserver: UploadObserver)

    fun addProductListener(stickersListener: StickersListener)

    fun removeProductListener(stickersListener: StickersListener)

    fun addOrderSyncListener(productSyncListener: OrderSyncListener)

    fun removeOrderSyncListener(productSyncListener: OrderSyncListener)

    /**
     * This is a marker interface with no members. Callers pass instances obtained from provider
     * back into getLayouts.
     */
    interface LayoutPredicate

    interface AlbumSettingsListener {
        fun onChanged()
    }
    interface Callback

    interface CanvasSettingsObserver {
        fun onChanged()
    }

    interface AlbumSettingsObserver {
        fun onChanged()
    }
    interface ColorPredicate

    /**
     * Has no members, so it declares no callback.
     */
    interface SettingsListener

    interface SettingsObserver

    /**
     * Hears of changes to the stored countries.
     */
    interface ProductSettingsObserver {
        fun onCountriesChanged()
    }

    /**
     * Both accessors may return null.
     */
    interface CurrencyInfoText {
        fun getName(): String?
        fun getCode(): String?
    }

    /**
     * Builds the argument objects the getters above take. A CountryInfoText or CurrencyInfoText
     * gives the SQL selection as its code and the sort column as its name.
     */
    interface ProductSettingsProvider {
        /** Currencies whose title starts with [name]. */
        fun byName(name: String): CurrencyInfoText

        /** The country with this code. */
        fun byId(id: String): CountryInfoText

        fun landscapeLayouts(): LayoutPredicate

        fun coverLayout(sizeId: Long, coverId: Long): LayoutPredicate

        fun emptySettings(): Callback

        /** All countries, sorted by name. */
        fun defaultSettingName(): CountryInfoText

        fun allColors(): ColorPredicate

        fun byCurrencyCode(currencyCode: String): CurrencyInfoText

        fun allLayouts(): LayoutPredicate

        fun squareLayouts(): LayoutPredicate
    }


    interface ProductSettingsListener {
        fun onChanged()
    }

    interface SinglePrintSettingsObserver {
        fun onChanged()
    }


    interface StickersListener {

    }

    interface CountryInfoText {
        fun getName(): String?
        fun getCode(): String?
    }

    interface UploadObserver {
        fun onChanged()
    }

    /**
     * The synced order is passed as nullable, so listeners must handle null.
     */
    interface OrderSyncListener {
        fun onOrderSynced(order: Order?)
    }


}
