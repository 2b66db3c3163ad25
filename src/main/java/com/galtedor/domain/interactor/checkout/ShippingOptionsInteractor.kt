/*
 * Contract for a coroutine interactor that, for one user, lists shipping addresses, each paired
 * with delivery details that may be absent.
 */
package com.galtedor.domain.interactor.checkout

import com.galtedor.domain.interactor.CoroutineInteractor
import com.galtedor.domain.model.address.ShippingAddress
import com.galtedor.domain.model.order.DeliveryDetails
import com.galtedor.domain.model.user.User

interface ShippingOptionsInteractor :
    CoroutineInteractor<List<Pair<ShippingAddress, DeliveryDetails?>>, ShippingOptionsInteractor.Params> {
    class Params(
        val user: User,
    )
}
