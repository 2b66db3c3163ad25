/*
 * Defines the sign-up request body, mapped by Gson to snake_case JSON keys. It carries the account
 * credentials, names, device id and phone details, an optional avatar, a guest id, and Facebook
 * and Twitter ids with their access tokens.
 */
package com.galtedor.data.rest.galtedor.model.signup

import com.google.gson.annotations.SerializedName

/**
 * Only phoneCountry and avatarUri accept null, so callers must supply a value for every other
 * field when building the request.
 */
data class SignUpRequest(
    @SerializedName("email")
    val email: String,
    @SerializedName("password")
    val password: String,
    @SerializedName("firstname")
    val firstname: String,
    @SerializedName("lastname")
    val lastname: String,
    @SerializedName("device_id")
    val deviceId: String,
    @SerializedName("phone_number_code")
    val phoneCountry: String?,
    @SerializedName("phone_number")
    val phoneNumber: String,
    @SerializedName("avatar")
    val avatarUri: String?,
    @SerializedName("guest_id")
    val guestId: Int,
    @SerializedName("facebook_id")
    val facebookId: String,
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("twitter_id")
    val twitterId: String,
    @SerializedName("twitter_access_token")
    val twitterAccessToken: String
)
