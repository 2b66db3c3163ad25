/*
 * Copies priceTotal and discount between the UI and domain PriceDetails in both directions, and
 * the list variants map each element.
 */
@file:JvmName("PriceDetailsKt")

package com.galtedor.ui.model.order

import com.galtedor.domain.model.order.PriceDetails as DomainPriceDetails

fun PriceDetails.toDomain() = DomainPriceDetails(priceTotal, discount)

fun DomainPriceDetails.toUi() = PriceDetails(priceTotal, discount)

fun List<PriceDetails>.toDomain() = map { it.toDomain() }

fun List<DomainPriceDetails>.toUi() = map { it.toUi() }
