/*
 * Email sign-in details holding the email and password under the JSON keys of the same names.
 */
package com.galtedor.data.rest.galtedor.model.signin

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EmailSignInDetails(
        @SerializedName("email")
        val email: String,
        @SerializedName("password")
        val password: String
)
