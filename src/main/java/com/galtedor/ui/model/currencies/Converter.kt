/*
 * Turns a domain currency info into a UI list item, copying its title alongside it.
 */
package com.galtedor.ui.model.currencies

import com.galtedor.domain.model.currency.CurrencyInfo

fun CurrencyInfo.toItem(): CurrencyInfoItem {
    return CurrencyInfoItem(
        currencyInfo = this,
        title = this.title,
    )
}
