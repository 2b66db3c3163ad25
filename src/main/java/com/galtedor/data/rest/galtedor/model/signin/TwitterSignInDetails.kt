/*
 * Twitter credential pair, sent as access_token and secret_token. Both are required non-null
 * strings.
 */
package com.galtedor.data.rest.galtedor.model.signin

import com.google.gson.annotations.SerializedName

data class TwitterSignInDetails(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("secret_token")
    val secretToken: String,

    )
