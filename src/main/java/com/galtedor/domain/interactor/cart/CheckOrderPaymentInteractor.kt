/*
 * Declares an operation that yields a Boolean for a user in its params that may be null.
 */
package com.galtedor.domain.interactor.cart

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.user.User

interface CheckOrderPaymentInteractor : SingleInteractor<Boolean, CheckOrderPaymentInteractor.OrderPaymentCheckParams> {

    class OrderPaymentCheckParams(val user: User?)
}
