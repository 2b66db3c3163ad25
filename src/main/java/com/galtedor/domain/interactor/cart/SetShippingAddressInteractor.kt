/*
 * Declares an operation that takes a user and a shipping address and yields an updated Order.
 */
package com.galtedor.domain.interactor.cart

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.address.ShippingAddress
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.user.User

interface SetShippingAddressInteractor : SingleInteractor<Order, SetShippingAddressInteractor.ShippingAddressParams> {

    class ShippingAddressParams(val user: User, val shippingAddress: ShippingAddress)
}
