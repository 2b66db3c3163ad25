/*
 * Reply to a coupon check, with the coupon details read from the JSON key data as a single object.
 */
package com.galtedor.data.rest.galtedor.model.cart.validationcoupon

import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

class CheckCouponResponse(
    code: Int = 0,
    message: String = "",
    @SerializedName("data")
    val couponData: NetCouponData
) : BaseResponse(code, message)
