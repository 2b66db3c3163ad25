package com.galtedor.domain.interactor.order

import com.galtedor.domain.interactor.SingleInteractor

/**
 * Perform a deep copy of the albums and single prints that were added to
 * the order to later be added in the cart as new elements.
 */
interface CopyOrderToCartInteractor :
    SingleInteractor<Boolean, CopyOrderToCartInteractor.CopyOrderToCartParams> {

    /**
     * Id of the order whose albums and single prints are copied.
     */
    class CopyOrderToCartParams(val orderId: Long)

}
