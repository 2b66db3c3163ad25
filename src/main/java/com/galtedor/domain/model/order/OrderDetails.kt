/*
 * Groups order totals with and without cash on delivery, plus delivery details.
 */
package com.galtedor.domain.model.order

import java.math.BigDecimal

data class OrderDetails(
    val priceDetailsWithoutCod: PriceDetails,
    val priceDetailsWithCod: PriceDetails,
    val deliveryDetails: DeliveryDetails,
)

/**
 * Example: totals of 120 and 100 with a 5 COD fee give 15.
 */
val OrderDetails.vatPrice: BigDecimal
    get() = priceDetailsWithCod.priceTotal - priceDetailsWithoutCod.priceTotal - deliveryDetails.shippingFee.priceCod
