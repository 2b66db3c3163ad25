/*
 * Fixed fraction digits and an optional pattern that replace a currency's default format.
 */
package com.galtedor.app.price

internal data class CurrencyFormatOverride(
    val minimumFractionDigits: Int,
    val maximumFractionDigits: Int,
    val pattern: String?
)
