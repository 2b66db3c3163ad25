/*
 * Contract for computing delivery price, days and shipping fee for a user's pending order; a null
 * shipping address makes the interactor use the settings country.
 */
package com.galtedor.domain.interactor.cart

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.address.ShippingAddress
import com.galtedor.domain.model.order.DeliveryDetails
import com.galtedor.domain.model.user.User

interface DeliveryDetailsUseCase :
    SingleInteractor<DeliveryDetails, DeliveryDetailsUseCase.DeliveryDetailsParams> {

    class DeliveryDetailsParams(
        val user: User,
        val shippingAddress: ShippingAddress?,
    )

}
