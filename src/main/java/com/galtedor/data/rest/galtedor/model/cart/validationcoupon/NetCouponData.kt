/*
 * Describes a coupon or discount, with one NetCouponAmount for each entry in the values list.
 */
package com.galtedor.data.rest.galtedor.model.cart.validationcoupon

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * couponCode and the expiration date may be null, and the date must come in a form the Gson
 * instance can parse into java.util.Date.
 */
class NetCouponData(
    @SerializedName("coupon_type")
    val couponType: String,
    @SerializedName("coupon_name")
    val couponName: String,
    @SerializedName("coupon_code")
    val couponCode: String?,
    @SerializedName("coupon_description")
    val couponDescription: String,
    @SerializedName("values")
    val couponAmounts: List<NetCouponAmount>,
    @SerializedName("coupon_expiration_date")
    val couponExpirationDate: Date?
)
