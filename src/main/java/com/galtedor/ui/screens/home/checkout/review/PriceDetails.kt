/*
 * Builds UI price details in which the total includes VAT (totalPrice plus vatPrice).
 */
package com.galtedor.ui.screens.home.checkout.review

import com.galtedor.domain.price.OrderPriceSummary
import com.galtedor.ui.model.order.PriceDetails

internal fun OrderPriceSummary.toPriceDetails() =
  PriceDetails(
    priceTotal = totalPrice.add(vatPrice),
    discount = totalDiscount
  )
