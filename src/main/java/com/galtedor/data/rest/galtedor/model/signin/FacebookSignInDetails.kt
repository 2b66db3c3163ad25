/*
 * Facebook sign-in details: the access token, mapped to the access_token key.
 */
package com.galtedor.data.rest.galtedor.model.signin

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FacebookSignInDetails(
        @SerializedName("access_token")
        val accessToken: String
)
