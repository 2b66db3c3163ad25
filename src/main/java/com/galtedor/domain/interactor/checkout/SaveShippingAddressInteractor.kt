/*
 * Contract for saving one shipping address for a user, with the outcome reported in a result
 * object instead of as a stream error.
 */
package com.galtedor.domain.interactor.checkout

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.address.ShippingAddress
import com.galtedor.domain.model.user.User

interface SaveShippingAddressInteractor :
    SingleInteractor<SaveShippingAddressInteractor.SaveShippingAddressResult, SaveShippingAddressInteractor.Params> {

    class Params(val user: User, val shippingAddress: ShippingAddress)
    /**
     * error carries the failure in place of failing the stream.
     */
    class SaveShippingAddressResult(
        val address: ShippingAddress?,
        val addresses: List<ShippingAddress>?,
        val error: Throwable?
    )
}
