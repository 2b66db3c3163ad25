/*
 * Maps order items between the UI and domain models. Product options go through their own mappers,
 * while the product, price and currency are passed unchanged.
 */
@file:JvmName("OrderItemKt")

package com.galtedor.ui.model.order

import com.galtedor.ui.model.product.toDomain
import com.galtedor.ui.model.product.toUi
import com.galtedor.domain.model.order.OrderItem as DomainOrderItem

fun OrderItem.toDomain() = DomainOrderItem(id, quantity, orderId, productOptions.toDomain(), product, price, currencyCode)

fun DomainOrderItem.toUi() = OrderItem(id, quantity, orderId, productOption.toUi(), product, price, currencyCode)

fun List<OrderItem>.toDomain() = map { it.toDomain() }

fun List<DomainOrderItem>.toUi() = map { it.toUi() }
