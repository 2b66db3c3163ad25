/*
 * Carries an order's identifier, cash-on-delivery flag, optional client token and several amounts,
 * each keyed by currency code.
 */
package com.galtedor.domain.model.order

import java.math.BigDecimal

/**
 * Plain String alias, so no format is checked.
 */
typealias CurrencyCode = String

data class OrderInfo(
    val orderId: String,
    val price: Map<CurrencyCode, BigDecimal>,
    val cashOnDeliveryEnabled: Boolean,
    val clientToken: String?,
    val discount: Map<CurrencyCode, BigDecimal>,
    val internalAddonsPrice: Map<CurrencyCode, BigDecimal>,
    val appliedCredit: Map<CurrencyCode, BigDecimal>,
    val codPrice: Map<CurrencyCode, BigDecimal>,
    val vatPrice: Map<CurrencyCode, BigDecimal>,
)
