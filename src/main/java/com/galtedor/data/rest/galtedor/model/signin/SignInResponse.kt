/*
 * Gson target for the sign-in reply. Code and message go to BaseResponse, and this class's own
 * properties hold the customer profile and the session string.
 */
package com.galtedor.data.rest.galtedor.model.signin

import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument constructor exists. When constructed in Kotlin,
 * missing profile fields become empty strings rather than null.
 */
class SignInResponse(
    code: Int = 0,
    message: String = "",

    @SerializedName("customer_id")
    val customerId: String = "",

    @SerializedName("email")
    val email: String = "",

    @SerializedName("firstname")
    val firstName: String = "",

    @SerializedName("lastname")
    val lastName: String = "",

    @SerializedName("avatar")
    val avatar: String = "",

    @SerializedName("language_code")
    val languageCode: String = "",

    @SerializedName("created_on")
    val createdOn: String = "",

    @SerializedName("session")
    val session: String = "",
) : BaseResponse(code, message)
