/*
 * Reply listing automatic discounts, where the JSON key data is read as a list of coupon records
 * rather than one object.
 */
package com.galtedor.data.rest.galtedor.model.cart.validationcoupon

import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

class GetAutomaticDiscountsResponse(
    code: Int = 0,
    message: String = "",
    @SerializedName("data")
    val couponData: List<NetCouponData>
) : BaseResponse(code, message)
