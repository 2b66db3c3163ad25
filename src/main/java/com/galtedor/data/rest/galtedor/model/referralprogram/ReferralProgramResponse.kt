/*
 * Carries the user's referral details: the invite coupon code and its value, plus the credit
 * balance and its currency code, all declared as strings under snake_case JSON keys. Code and
 * message are handed to BaseResponse.
 */
package com.galtedor.data.rest.galtedor.model.referralprogram

import androidx.annotation.Keep
import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

@Keep
class ReferralProgramResponse(
        code: Int = 0,
        message: String = "",
        @SerializedName("invite_coupon_code")
        val inviteCouponCode: String,
        @SerializedName("invite_coupon_value")
        val inviteCouponValue: String,
        @SerializedName("credit_balance")
        val creditBalance: String,
        @SerializedName("credit_currency_code")
        val creditCurrencyCode: String
) : BaseResponse(code, message)
