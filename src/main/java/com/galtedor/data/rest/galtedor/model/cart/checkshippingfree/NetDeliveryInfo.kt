/*
 * Gson parses one delivery option from the shipping-fee reply into this type, with regular and
 * express day counts, a weight-to-price fee table, express and cash-on-delivery prices, and VAT
 * settings.
 */
package com.galtedor.data.rest.galtedor.model.cart.checkshippingfree

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * Money fields are BigDecimal, so decimal amounts keep their exact value; cod and vat_enabled come
 * as integers, not booleans. As a data class, two instances are equal when all twelve fields
 * match.
 */
data class NetDeliveryInfo(
        @SerializedName("currency_code")
        val currencyCode: String,
        @SerializedName("delivery_days")
        val deliveryDays: Int,
        @SerializedName("express_delivery_days")
        val expressDeliveryDays: Int,
        @SerializedName("fees")
        val shippingFee: List<NetShippingFee>,
        @SerializedName("price_express")
        val priceExpress: BigDecimal,
        @SerializedName("cod_price_limit")
        val priceCodLimit: BigDecimal,
        @SerializedName("price_cod")
        val priceCod: BigDecimal,
        @SerializedName("courier_name")
        val courierName: String,
        @SerializedName("country_code")
        val countryCode: String,
        @SerializedName("cod")
        val cod: Int,
        @SerializedName("vat_enabled")
        val vatEnabled: Int,
        @SerializedName("vat_value")
        val vat: Float,
)
