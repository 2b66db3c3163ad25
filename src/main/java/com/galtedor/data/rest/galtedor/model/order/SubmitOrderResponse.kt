/*
 * Reply to submitting an order: the new order id, an optional client token and several price
 * breakdowns, each a NetOrderFormattedPrice map of strings.
 */
package com.galtedor.data.rest.galtedor.model.order

import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

class SubmitOrderResponse(
    code: Int = 0,
    message: String = "",

    @SerializedName("order_id")
    val orderId: String,
    @SerializedName("order_total")
    val orderTotal: NetOrderFormattedPrice,
    @SerializedName("cod_enabled")
    val cashOnDeliveryEnabled: Int,
    @SerializedName("client_token")
    val clientToken: String?,
    @SerializedName("discount")
    val discount: NetOrderFormattedPrice,

    @SerializedName("internal_addons_price")
    val internalAddonsPrice: NetOrderFormattedPrice,

    @SerializedName("applied_credit")
    val appliedCredit: NetOrderFormattedPrice,

    @SerializedName("cod_price")
    val codPrice: NetOrderFormattedPrice,

    @SerializedName("vat_amount")
    val vatPrice: NetOrderFormattedPrice

) : BaseResponse(code, message)
