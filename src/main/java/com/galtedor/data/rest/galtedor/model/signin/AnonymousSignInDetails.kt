/*
 * Guest sign-in details: a nullable guest id and an Int is_guest flag, mapped to snake_case keys
 * by Gson.
 */
package com.galtedor.data.rest.galtedor.model.signin

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AnonymousSignInDetails(
        @SerializedName("guest_id")
        val guestId: String?,
        @SerializedName("is_guest")
        val isGuest: Int
)
