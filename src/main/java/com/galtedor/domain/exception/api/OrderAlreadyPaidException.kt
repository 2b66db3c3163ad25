/*
 * Subtype of InvalidOrderOptionsException, so that type's handlers also catch it; it also carries
 * the requestedOrder.
 */
package com.galtedor.domain.exception.api

import com.galtedor.domain.model.order.Order

class OrderAlreadyPaidException(val requestedOrder: Order, code: Int, message: String?, exception: Exception?) :
    InvalidOrderOptionsException(code, message, exception)
