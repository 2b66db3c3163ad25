/*
 * Declares the pricing contract for albums, single prints, shipping and whole orders, with every
 * amount returned as BigDecimal. The non-suspending methods receive album settings, single-print
 * settings or layouts as arguments, while the suspending ones take only the items, so an
 * implementation must get that data itself. calculateDiscountSummary returns an
 * OrderDiscountSummary, and calculateOrderSummary returns the full OrderPriceSummary breakdown.
 */
package com.galtedor.domain.price

import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.order.OrderItem
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.product.albumsettings.AlbumSettings
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSettings
import com.galtedor.domain.model.referralprogram.CouponDetails
import com.galtedor.domain.model.shippingfee.ShippingFee
import com.galtedor.domain.model.shippingfee.ShippingPrice
import com.galtedor.domain.model.singleprints.SinglePrint
import java.math.BigDecimal

interface PriceCalculator {
    /**
     * Takes only the settings and the subtype, so no product options or quantity enter this price;
     * calculateSinglePrintPriceWithOptions is the variant that takes options.
     */
    fun getSinglePrintPrice(
        singlePrintSettings: SinglePrintSettings,
        singlePrint: ProductSubType.SinglePrint,
    ): BigDecimal

    /**
     * The two flags choose separately whether the order-level gift wrapping and ladies print
     * prices are added to the items total.
     */
    suspend fun calculateOrderPrice(
        orderItems: List<OrderItem>,
        includeGiftWrapping: Boolean,
        includeLadiesPrint: Boolean,
    ): BigDecimal

    /**
     * Unlike calculateAlbumPrice, this also receives the album, its layouts and the chosen
     * options.
     */
    fun calculateAlbumProductPrice(
        album: Album,
        layouts: List<Layout>,
        albumSettings: AlbumSettings,
        productOptions: Set<ProductOptions>,
    ): BigDecimal

    /**
     * Only settings are passed, so the result cannot depend on a specific album.
     */
    fun calculateAlbumPrice(albumSettings: AlbumSettings): BigDecimal

    /**
     * Receives every settings object and the layouts, so it works without suspending, unlike
     * calculateOrderPrice.
     */
    fun calculateOrderProductsPrice(
        orderItems: List<OrderItem>,
        albumSettings: AlbumSettings,
        singlePrintSettings: SinglePrintSettings,
        layouts: List<Layout>,
    ): BigDecimal

    fun calculateOrderItemPrice(
        orderItem: OrderItem,
        albumSettings: AlbumSettings,
        singlePrintSettings: SinglePrintSettings,
        layouts: List<Layout>,
    ): BigDecimal

    /**
     * Gets the shipping price table together with the same inputs the product price methods use.
     */
    fun calculateShippingPrice(
        orderItems: List<OrderItem>,
        shippingPrices: List<ShippingPrice>,
        albumSettings: AlbumSettings,
        singlePrintSettings: SinglePrintSettings,
        layouts: List<Layout>,
    ): BigDecimal

    /**
     * Suspending counterpart of calculateOrderItemPrice, which takes no settings or layouts.
     */
    suspend fun calculateItemPrice(orderItem: OrderItem): BigDecimal

    suspend fun calculateSinglePrice(singlePrint: SinglePrint): BigDecimal

    suspend fun calculateAlbumTotalPrice(album: Album, layouts: List<Layout>): BigDecimal

    fun calculateSinglePrintPriceWithOptions(
        singlePrint: SinglePrint,
        singlePrintSettings: SinglePrintSettings,
        productOptions: Set<ProductOptions>,
    ): BigDecimal

    /**
     * The coupon is nullable, so orders without a coupon must also yield a summary.
     */
    fun calculateDiscountSummary(
        couponDetails: CouponDetails?,
        currencyCode: String,
        orderItems: List<OrderItem>,
    ): OrderDiscountSummary

    /**
     * creditApplied is the store credit to use; the result reports the amount used as
     * appliedCredit. priceVisible adds the cash-on-delivery fee and its VAT.
     */
    suspend fun calculateOrderSummary(
        automaticDiscount: CouponDetails?,
        currencyCode: String,
        items: List<OrderItem>,
        creditApplied: BigDecimal,
        shippingFee: ShippingFee,
        priceVisible: Boolean,
    ): OrderPriceSummary
}
