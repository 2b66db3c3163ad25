/*
 * Holds a user profile read from or written to JSON through Gson, whose keys match the field
 * names; loginSource has no annotation and defaults to GUEST.
 */
package com.galtedor.domain.model.user

import com.galtedor.domain.model.profile.LoginSource
import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("id")
    val id: Long?,
    @SerializedName("customerId")
    val customerId: String?,
    @SerializedName("firstName")
    val firstName: String? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("avatarUri")
    val avatarUri: String? = null,
    @SerializedName("session")
    val session: String? = null,
    val loginSource: LoginSource = LoginSource.GUEST,
) {

    /**
     * Guest status depends on loginSource alone, so a user with an id or session can still be a
     * guest.
     */
    val isGuest get() = loginSource == LoginSource.GUEST
}
