/*
 * Groups a delivery's price, its duration in days and the shipping fee that applies to it.
 */
package com.galtedor.domain.model.order

import com.galtedor.domain.model.shippingfee.ShippingFee
import java.math.BigDecimal

class DeliveryDetails(
    val priceDelivery: BigDecimal,
    val deliveryDays: Int,
    val shippingFee: ShippingFee,
)
