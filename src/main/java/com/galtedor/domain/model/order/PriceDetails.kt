/*
 * Pairs a total price with a discount, both as BigDecimal values.
 */
package com.galtedor.domain.model.order

import java.math.BigDecimal

class PriceDetails(
    val priceTotal: BigDecimal,
    val discount: BigDecimal
)
