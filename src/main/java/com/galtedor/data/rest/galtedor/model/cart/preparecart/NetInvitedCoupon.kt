/*
 * A coupon code and its value, given per currency as KWD and USD strings.
 */
package com.galtedor.data.rest.galtedor.model.cart.preparecart

import com.google.gson.annotations.SerializedName

class NetInvitedCoupon (
    @SerializedName("code")
    val code : String,
    @SerializedName("value")
    val value : NetValue
)
