package com.galtedor.domain.interactor.cart

import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.domain.model.user.User

/**
 * user is nullable; the use case answers false for a null user.
 */
interface CheckOrderPaymentInteractor : ObservableInteractor<Boolean, CheckOrderPaymentInteractor.OrderPaymentCheckParams> {

    class OrderPaymentCheckParams(val user: User?)
}
