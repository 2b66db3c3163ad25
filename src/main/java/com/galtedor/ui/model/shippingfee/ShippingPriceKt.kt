/*
 * Converts ShippingPrice between UI and domain models by copying its three fields one-to-one, with
 * list overloads that map each element into a new list.
 */
package com.galtedor.ui.model.shippingfee

import com.galtedor.domain.model.shippingfee.ShippingPrice as DShippingPrice

fun ShippingPrice.toDomain(): DShippingPrice {
    return DShippingPrice(
        shippingFeeId = shippingFeeId,
        weight = weight,
        price = price
    )
}

fun DShippingPrice.toUi(): ShippingPrice {
    return ShippingPrice(
        shippingFeeId = shippingFeeId,
        weight = weight,
        price = price
    )
}

fun List<ShippingPrice>.toDomain(): List<DShippingPrice> = map {
    it.toDomain()
}

fun List<DShippingPrice>.toUi(): List<ShippingPrice> = map {
    it.toUi()
}
