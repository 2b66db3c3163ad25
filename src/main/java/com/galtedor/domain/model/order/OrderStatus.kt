/*
 * Order statuses, each carrying a display string resource and a flag for past versus still
 * pending. Several statuses share one label. Declaration order doubles as a sequence that isMinor
 * compares against.
 */
package com.galtedor.domain.model.order

import androidx.annotation.StringRes
import com.galtedor.R

enum class OrderStatus(
    @StringRes val statusStringRes: Int,
    val isPast: Boolean,
    val isPending: Boolean = !isPast
){
    DRAFT_CART(R.string.status_pending, false),
    DRAFT_ADDRESS(R.string.status_pending, false),
    DRAFT_REVIEW(R.string.status_pending, false),
    DRAFT_PAYMENT(R.string.status_pending, false),

    PROCESSING(R.string.status_processing, false),
    CONTACTED(R.string.status_processing, false),
    NEW(R.string.status_processing, false),
    FIXING(R.string.status_processing, false),
    SHIPPING(R.string.status_shipping, false),
    DELIVERED(R.string.status_delivered, true),
    REFUNDED(R.string.status_delivered, true),
    CANCELED(R.string.status_canceled, true),
    RETURN(R.string.status_returned, true),


    READY(R.string.status_processing, false),
    ONHOLD(R.string.status_processing, false),

    PAYMENT_FAILED(R.string.status_payment_failed, false),
    ORDER_ALREADY_PAID_FAILED(R.string.status_payment_failed, false);

    /**
     * Only the four DRAFT_ entries count as drafts.
     */
    fun isDraft(): Boolean {
        return this == DRAFT_CART
                || this == DRAFT_REVIEW
                || this == DRAFT_ADDRESS
                || this == DRAFT_PAYMENT
    }

    // True when this status is declared before the given one
    fun isMinor(orderStatus: OrderStatus): Boolean {
        // Compares ordinals, so reordering or inserting entries changes results; e.g.
        // DRAFT_CART.isMinor(SHIPPING) is true, while READY.isMinor(RETURN) is false because READY
        // is declared after RETURN.
        return this < orderStatus
    }
}
