/*
 * One coupon value tied to one currency code, read by Gson with every amount kept as a string.
 */
package com.galtedor.data.rest.galtedor.model.cart.validationcoupon

import com.google.gson.annotations.SerializedName

/**
 * couponMaximumOrder is nullable, unlike the minimum, so callers must handle a missing upper order
 * limit.
 */
class NetCouponAmount(
    @SerializedName("currency_code")
    val currencyCode: String,
    @SerializedName("coupon_amount")
    val couponAmount: String,
    @SerializedName("coupon_minimum_order")
    val couponMinimumOrder: String,
    @SerializedName("coupon_maximum_order")
    val couponMaximumOrder: String?
)
