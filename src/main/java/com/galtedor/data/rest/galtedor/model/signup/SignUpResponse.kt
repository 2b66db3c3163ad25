/*
 * Holds the sign-up reply, adding customer, phone and session details to BaseResponse.
 */
package com.galtedor.data.rest.galtedor.model.signup

import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
class SignUpResponse(
    code: Int = 0,
    message: String = "",
    @SerializedName("customer_id")
    val customerId: String = "",
    @SerializedName("phone_number")
    val phoneNumber: String = "",
    @SerializedName("country_code")
    val countryCode: String = "",
    @SerializedName("session")
    val session: String = ""
) : BaseResponse(code, message)
