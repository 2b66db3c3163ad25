/*
 * Converts shipping fees between this UI model and the domain model of the same name, imported as
 * DShippingFee. Each field is copied as is, and nested prices go through the ShippingPrice list
 * mappers. The list overloads map element by element, so an empty list yields an empty list.
 */
@file:JvmName("ShippingFeeKt")

package com.galtedor.ui.model.shippingfee

import com.galtedor.domain.model.shippingfee.ShippingFee as DShippingFee

fun ShippingFee.toDomain(): DShippingFee {
    return DShippingFee(
        currencyCode = currencyCode,
        deliveryDays = deliveryDays,
        expressDeliveryDays = expressDeliveryDays,
        shippingPrices = shippingPrices.toDomain(),
        priceExpress = priceExpress,
        priceCodLimit = priceCodLimit,
        priceCod = priceCod,
        courierName = courierName,
        countryCode = countryCode,
        cod = cod,
        vatEnabled = vatEnabled,
        vat = vat
    )
}

fun DShippingFee.toUi(): ShippingFee {
    return ShippingFee(
        currencyCode = currencyCode,
        deliveryDays = deliveryDays,
        expressDeliveryDays = expressDeliveryDays,
        shippingPrices = shippingPrices.toUi(),
        priceExpress = priceExpress,
        priceCodLimit = priceCodLimit,
        priceCod = priceCod,
        courierName = courierName,
        countryCode = countryCode,
        cod = cod,
        vatEnabled = vatEnabled,
        vat = vat
    )
}

fun List<ShippingFee>.toDomain(): List<DShippingFee> = map {
    it.toDomain()
}

fun List<DShippingFee>.toUi(): List<ShippingFee> = map {
    it.toUi()
}
