/*
 * Holds an order's price parts as BigDecimal values and derives the combined discount and a credit
 * flag from them.
 */
package com.galtedor.domain.price

import java.math.BigDecimal

data class OrderPriceSummary(
    val totalPrice: BigDecimal,
    val orderProductsPrice: BigDecimal,
    val discountUsingDiscountCode: BigDecimal,
    val appliedCredit: BigDecimal,
    val deliveryPrice: BigDecimal,
    val ladiesPrintAddon: BigDecimal,
    val giftWrappingAddon: BigDecimal,
    val vatPrice: BigDecimal,
) {
    /**
     * Example: a code discount of 5 plus credit of 3 gives 8.
     */
    val totalDiscount: BigDecimal
        get() = discountUsingDiscountCode + appliedCredit

    /**
     * The comparison ignores scale, so 0.00 also counts as no credit.
     */
    val hasAppliedCredit: Boolean
        get() = appliedCredit > BigDecimal.ZERO
}
