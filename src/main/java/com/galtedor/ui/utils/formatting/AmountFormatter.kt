package com.galtedor.ui.utils.formatting

import com.galtedor.device.extensions.toFormattedDouble
import java.math.BigDecimal

/**
 * Formats a gift card amount for the slider labels, without a currency: at most two decimals,
 * trailing zeros dropped, so 25.00 gives "25".
 */
object AmountFormatter {
    fun format(amount: BigDecimal): String = amount.toDouble().toFormattedDouble()
}
