package com.galtedor.data.rest.galtedor.model.signin

import com.google.gson.annotations.SerializedName

/**
 * Every sign-in block is nullable, so one request can carry any combination. Wire keys come from
 * SerializedName, so renaming properties keeps the JSON.
 */
data class SignInRequest(
    @SerializedName("mail")
    val emailSignInDetails: EmailSignInDetails?,
    @SerializedName("facebook")
    val facebookSignInDetails: FacebookSignInDetails?,
    @SerializedName("google")
    val googleSignInDetails: GoogleSignInDetails?,
    @SerializedName("twitter")
    val twitterSignInDetails: TwitterSignInDetails?,
    @SerializedName("apple")
    val appleSignInDetails: AppleSignInDetails?,
    @SerializedName("anonymous")
    val anonymousSignInDetails: AnonymousSignInDetails?,
    @SerializedName("device_id")
    val deviceId: String?,
)
