/*
 * Request body for sign-in, serialized by Gson. It carries one optional credential block for each
 * provider and a nullable device id. Each block's JSON key names its provider.
 */
package com.galtedor.data.rest.galtedor.model.signin

import com.google.gson.annotations.SerializedName

/**
 * Each provider field defaults to null, so callers set only the ones they use. deviceId has no
 * default and must always be passed, even as null.
 */
data class SignInRequest(
    @SerializedName("mail")
    val emailSignInDetails: EmailSignInDetails? = null,
    @SerializedName("facebook")
    val facebookSignInDetails: FacebookSignInDetails? = null,
    @SerializedName("google")
    val googleSignInDetails: GoogleSignInDetails? = null,
    @SerializedName("twitter")
    val twitterSignInDetails: TwitterSignInDetails? = null,
    @SerializedName("apple")
    val appleSignInDetails: AppleSignInDetails? = null,
    @SerializedName("anonymous")
    val anonymousSignInDetails: AnonymousSignInDetails? = null,
    @SerializedName("device_id")
    val deviceId: String?,
)
