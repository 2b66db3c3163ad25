package com.galtedor.device.extensions

import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * At most two decimals, trailing zeros dropped: 2.50 gives "2.5", 3.0 gives "3"; default rounding
 * is half-even.
 */
private val twoDecimalPlacesFormat = DecimalFormat("#.##")

fun BigDecimal?.orZero() = this ?: BigDecimal.ZERO

val BigDecimal?.valueOrZero: BigDecimal
    get() = orZero()

/**
 * Warning: it works only with [BigDecimal]
 */
fun BigDecimal?.isZero() = this?.compareTo(BigDecimal.ZERO) == 0

/**
 * Format double with at most two decimal places
 */
fun Double.toFormattedDouble(): String = this.toFormattedNumber()

/**
 * Format float with at most two decimal places
 */
fun Float.toFormattedFloat() = this.toFormattedNumber()

// Common formatter
fun Number.toFormattedNumber(): String {
    return twoDecimalPlacesFormat.format(this)
}
