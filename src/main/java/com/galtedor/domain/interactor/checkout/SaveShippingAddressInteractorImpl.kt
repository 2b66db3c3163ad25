/*
 * Validates and saves a shipping address, then reloads the user's full address list, all on the
 * RxJava io scheduler. The address id picks how the save happens: -2 rewrites the user's profile,
 * -1 adds a new address, and any other id updates an existing one. The reloaded list puts the
 * address built from the profile, again with id -2, in front of the server addresses, so saving
 * that entry later goes back to the profile branch. Failures never reach the Single's error
 * channel; they are packed into the result with whatever was produced before the failure.
 */
package com.galtedor.domain.interactor.checkout

import android.util.Patterns
import com.galtedor.domain.exception.InvalidEmailException
import com.galtedor.domain.model.address.ShippingAddress
import com.galtedor.domain.model.address.toShippingAddress
import com.galtedor.domain.model.user.User
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import com.galtedor.domain.repository.galtedor.ProfileRepository
import com.galtedor.domain.repository.galtedor.UserStore
import com.galtedor.domain.settings.UserSettings
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class SaveShippingAddressInteractorImpl(
    private val localUsersRepository: UserStore,
    private val remoteUsersRepository: ProfileRepository,
    private val localSettingsRepository: ProductSettingsRepository,
    private val applicationSettings: UserSettings
) : SaveShippingAddressInteractor {

    /**
     * Returns the server addresses, with the profile's address inserted at index 0 when the user
     * is not a guest and the profile converts to an address. For example, two server addresses
     * plus a convertible profile give three entries, the first with id -2. A null login result or
     * a guest adds nothing.
     */
    private fun loadShippingAddresses(user: User): List<ShippingAddress> {
        val addresses = remoteUsersRepository.getShippingAddresses(user.session!!).toMutableList()
        val countries = localSettingsRepository.getCountries(localSettingsRepository.provider.defaultSettingName())
        remoteUsersRepository.loginUser(
            user.session,
            this.applicationSettings.language.languageCode,
            user.loginSource
        )?.let {
            // -2 is the id of the address built from the user's profile
            if (!it.isGuest) it.toShippingAddress(
                -2L,
                countries
            )?.let { address -> addresses.add(0, address) }
        }
        return addresses.toList()
    }

    /**
     * Returns the stored address: the input itself for the profile branch, otherwise whatever the
     * repository returns from add or update.
     */
    private fun saveAddressInternal(user: User, address: ShippingAddress): ShippingAddress? {
        return when (address.id) {
            // address taken from the user's profile: the profile itself is updated
            -2L -> {
                // The profile is fetched fresh so that copy keeps the fields the address does not
                // hold. If login returns null, the profile is left untouched but the address is
                // still returned.
                remoteUsersRepository.loginUser(
                    user.session!!,
                    this.applicationSettings.language.languageCode,
                    user.loginSource
                )?.let {
                    val profile = it.copy(
                        email = address.email,
                        firstName = address.firstName,
                        lastName = address.lastName,
                        addressLine1 = address.addressLine1,
                        addressLine2 = address.addressLine2,
                        addressLine3 = address.addressLine3,
                        addressLine4 = address.addressLine4,
                        addressLine5 = address.addressLine5,
                        areaName = address.areaName,
                        city = address.cityName,
                        stateName = address.stateName,
                        zip = address.zip,
                        country = address.country,
                        deliveryInstructions = address.deliveryInstructions,
                        phoneNumberCode = address.phoneNumberInfo?.code,
                        phoneNumber = address.phoneNumber,
                        officePhoneNumber = address.phoneNumberOffice
                    )
                    remoteUsersRepository.updateUserProfile(
                        user.session, profile, null,
                        false, this.applicationSettings.language.languageCode
                    )
                    // The updated profile is also stored locally under the customer id, which must
                    // not be null.
                    localUsersRepository.saveUserProfile(user.customerId!!, profile)
                }
                address
            }
            // -1 marks a new address
            -1L ->
                remoteUsersRepository.addShippingAddress(user.session!!, address)

            else ->
                remoteUsersRepository.updateShippingAddress(user.session!!, address)
        }
    }

    override fun execute(params: SaveShippingAddressInteractor.Params): Single<SaveShippingAddressInteractor.SaveShippingAddressResult> {
        return Single
            .just(true).subscribeOn(Schedulers.io())
            .map {
                // address starts as the input, so a failure before the save hands back what the
                // caller sent. If the save succeeds but reloading fails, address is the saved one
                // and addresses stays null.
                var error: Throwable? = null
                var address: ShippingAddress? = params.shippingAddress
                var addresses: List<ShippingAddress>? = null
                try {
                    // The lazy message block throws InvalidEmailException itself, so a mismatch
                    // surfaces as that exception instead of IllegalArgumentException, and nothing
                    // is saved.
                    require(Patterns.EMAIL_ADDRESS.matcher(params.shippingAddress.email).matches()) { throw InvalidEmailException() }
                    address = saveAddressInternal(params.user, params.shippingAddress)
                    addresses = loadShippingAddresses(params.user)
                } catch (e: Throwable) {
                    error = e
                }
                return@map SaveShippingAddressInteractor.SaveShippingAddressResult(
                    address,
                    addresses,
                    error
                )
            }
    }
}
