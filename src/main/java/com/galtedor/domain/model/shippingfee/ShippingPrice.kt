/*
 * Pairs a weight with a price under shippingFeeId; as a plain class it compares by identity.
 */
package com.galtedor.domain.model.shippingfee

import java.math.BigDecimal

class ShippingPrice(
    val shippingFeeId: Long,
    val weight: BigDecimal,
    val price: BigDecimal
)
