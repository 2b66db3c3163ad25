package com.galtedor.data.repository.galtedor.settings

import com.galtedor.domain.repository.galtedor.ProductSettingsRepository.CurrencyInfoText

/**
 * A value of "EUR" gives currency_code = 'EUR'; a null one gives the text null.
 */
class CurrencyCodeFilter(private val currencyCode: String?) : CurrencyInfoText {

  // Quotes are doubled so the value stays inside the SQL string literal
  override fun getCode() = String.format("%s = '%s'", "currency_code", currencyCode?.replace("'", "''"))

  override fun getName() = "currency_code"
}
