/*
 * Google sign-in details: the identity token, mapped to the identity_token key.
 */
package com.galtedor.data.rest.galtedor.model.signin

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GoogleSignInDetails(
        @SerializedName("identity_token")
        val identityToken: String
)
