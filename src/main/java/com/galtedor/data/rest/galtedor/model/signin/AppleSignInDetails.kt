/*
 * Apple sign-in details: first name, last name and the identity token, each mapped by Gson to its
 * snake_case JSON key.
 */
package com.galtedor.data.rest.galtedor.model.signin

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AppleSignInDetails(
        @SerializedName("name")
        val name: String,
        @SerializedName("last_name")
        val lastName: String,
        @SerializedName("identity_token")
        val identityToken: String
)
