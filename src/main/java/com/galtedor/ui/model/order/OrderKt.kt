/*
 * Converts a whole order between the UI and domain models. Most fields are copied as they are,
 * while the optional shipping address and the list of order items go through their own mappers.
 */
@file:JvmName("OrderKt")

package com.galtedor.ui.model.order

import com.galtedor.ui.model.address.toDomain
import com.galtedor.ui.model.address.toUi
import com.galtedor.domain.model.order.Order as DomainOrder

/**
 * Arguments are positional, so their order must match the constructor of each Order type; a swap
 * between two fields of the same type would still compile.
 */
fun Order.toDomain() = DomainOrder(
    id, externalId, userId, currencyCode, couponCode, cashOnDelivery, validationNumber,
    applyCreditBalance, status, price, priceUSD, shippingAddress?.toDomain(), purchasedDate,
    deliveredDate, orderItems.toDomain(),
    discountPrice, creditPrice, deliveryDays, deliveryPrice, paymentType, internalId, vat, cashOnDeliveryPrice
)

fun DomainOrder.toUi() = Order(
    id, externalId, userId, currencyCode, couponCode, cashOnDelivery, validationNumber,
    applyCreditBalance, status, price, priceUSD, shippingAddress?.toUi(), purchasedDate,
    deliveredDate, orderItems.toUi(),
    discountPrice, creditPrice, deliveryDays, deliveryPrice, paymentType, internalId, vat, cashOnDeliveryPrice
)

fun List<Order>.toDomain() = map { it.toDomain() }

fun List<DomainOrder>.toUi() = map { it.toUi() }
