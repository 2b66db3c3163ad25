/*
 * Couples a display title with currency info that may be null.
 */
package com.galtedor.ui.model.currencies

import com.galtedor.domain.model.currency.CurrencyInfo

data class CurrencyInfoItem(
    val currencyInfo: CurrencyInfo?,
    val title: String,
)
