@file:JvmName("DeliveryDetailsKt")

package com.galtedor.ui.model.order

import com.galtedor.ui.model.shippingfee.toDomain
import com.galtedor.ui.model.shippingfee.toUi
import com.galtedor.domain.model.order.DeliveryDetails as DomainDeliveryDetails

/**
 * Only shippingFee is converted. The price and days pass through unchanged, so the same BigDecimal
 * instance is shared.
 */
fun DeliveryDetails.toDomain(): DomainDeliveryDetails {
    return DomainDeliveryDetails(priceDelivery, deliveryDays, shippingFee.toDomain())
}

fun DomainDeliveryDetails.toUi(): DeliveryDetails {
    return DeliveryDetails(priceDelivery, deliveryDays, shippingFee.toUi())
}

fun List<DeliveryDetails>.toDomain(): List<DomainDeliveryDetails> = map{ it.toDomain() }
fun List<DomainDeliveryDetails>.toUi(): List<DeliveryDetails> = map { it.toUi() }
