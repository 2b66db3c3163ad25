/*
 * Contract for deleting one of a user's shipping addresses by id. The result is the list of
 * addresses that remain.
 */
package com.galtedor.domain.interactor.checkout

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.address.ShippingAddress
import com.galtedor.domain.model.user.User

interface DeleteShippingAddressInteractor :
    SingleInteractor<List<ShippingAddress>, DeleteShippingAddressInteractor.Params> {

    class Params(val user: User, val id: Long)
}
