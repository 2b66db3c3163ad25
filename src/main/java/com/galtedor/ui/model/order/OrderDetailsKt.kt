/*
 * Converts order details between the UI Parcelable and the domain model, field by field, through
 * each nested part's own mapper; the domain's priceDetailsWithCod fills the UI's
 * priceDetailsWithCode, and list versions map each element.
 */
@file:JvmName("OrderDetailsKt")

package com.galtedor.ui.model.order

import com.galtedor.domain.model.order.OrderDetails as DomainOrderDetails

fun OrderDetails.toDomain() = DomainOrderDetails(priceDetailsWithoutCod.toDomain(), priceDetailsWithCode.toDomain(), deliveryDetails.toDomain())

fun DomainOrderDetails.toUi() = OrderDetails(
    priceDetailsWithoutCod = priceDetailsWithoutCod.toUi(),
    priceDetailsWithCode = priceDetailsWithCod.toUi(),
    deliveryDetails = deliveryDetails.toUi()
)

fun List<OrderDetails>.toDomain() = map { it.toDomain() }

fun List<DomainOrderDetails>.toUi() = map { it.toUi() }
