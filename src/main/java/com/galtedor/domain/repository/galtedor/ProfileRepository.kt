/*
 * Declares shipping address create, read, update and delete operations keyed by an authentication
 * token, plus profile update and login keyed by a session string and language code.
 */
package com.galtedor.domain.repository.galtedor

import com.galtedor.domain.model.address.ShippingAddress
import com.galtedor.domain.model.profile.LoginSource
import com.galtedor.domain.model.profile.UserProfile
import java.io.File

interface ProfileRepository {
    fun deleteShippingAddress(authenticationToken: String, shippingAddressId: Long)
    fun getShippingAddresses(authenticationToken: String): List<ShippingAddress>
    /**
     * Both update and add return a ShippingAddress, so callers can use the returned value rather
     * than the argument.
     */
    fun updateShippingAddress(authenticationToken: String, shippingAddress: ShippingAddress): ShippingAddress
    fun addShippingAddress(authenticationToken: String, shippingAddress: ShippingAddress): ShippingAddress
    /**
     * newSelfie and updateRemote are both nullable, so an implementation must handle a missing
     * value.
     */
    fun updateUserProfile(session: String, userProfile: UserProfile, newSelfie: File?, updateRemote: Boolean?, languageCode: String)
    /**
     * May return null, which callers must treat as no profile.
     */
    fun loginUser(session: String, languageCode: String, source: LoginSource): UserProfile?
}
