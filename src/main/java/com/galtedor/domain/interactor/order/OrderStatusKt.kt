/*
 * Parses order status strings into OrderStatus values without regard to letter case.
 */
package com.galtedor.domain.interactor.order

import com.galtedor.domain.model.order.OrderStatus
import java.util.Locale

/**
 * Converts an order status string to an enum value.
 */
fun String.toOrderStatus(): OrderStatus {
    // Locale.ROOT keeps the lowercasing independent of the device locale, so "DRAFT_CART" matches
    // draft_cart everywhere. Any string not listed throws IllegalArgumentException, and some enum
    // values, such as ORDER_ALREADY_PAID_FAILED, have no string here.
    return when (this.toLowerCase(Locale.ROOT)) {
        "draft_cart" -> OrderStatus.DRAFT_CART
        "draft_address" -> OrderStatus.DRAFT_ADDRESS
        "draft_payment" -> OrderStatus.DRAFT_PAYMENT
        "draft_review" -> OrderStatus.DRAFT_REVIEW
        "new" -> OrderStatus.NEW
        "ready" -> OrderStatus.READY
        "shipping" -> OrderStatus.SHIPPING
        "delivered" -> OrderStatus.DELIVERED
        "processing" -> OrderStatus.PROCESSING
        "contacted" -> OrderStatus.CONTACTED
        "fixing" -> OrderStatus.FIXING
        "refunded" -> OrderStatus.REFUNDED
        "canceled" -> OrderStatus.CANCELED
        "onhold" -> OrderStatus.ONHOLD
        "return" -> OrderStatus.RETURN
        else -> throw IllegalArgumentException("Unsupported order status: $this")
    }
}
