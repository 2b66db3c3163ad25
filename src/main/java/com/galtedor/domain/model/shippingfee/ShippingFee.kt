/*
 * Groups one courier's shipping terms for a country: delivery day counts, per-weight prices,
 * express and cod charges, and VAT settings.
 */
package com.galtedor.domain.model.shippingfee

import java.math.BigDecimal

/**
 * Money amounts use BigDecimal, while vat is a Float.
 */
data class ShippingFee(
        val currencyCode: String,
        val deliveryDays: Int,
        val expressDeliveryDays: Int,
        val shippingPrices: List<ShippingPrice>,
        val priceExpress: BigDecimal,
        val priceCodLimit: BigDecimal,
        val priceCod: BigDecimal,
        val courierName: String,
        val countryCode: String,
        val cod: Boolean,
        val vatEnabled: Boolean,
        val vat: Float
)
