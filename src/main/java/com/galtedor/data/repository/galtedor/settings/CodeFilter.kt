package com.galtedor.data.repository.galtedor.settings

import com.galtedor.domain.repository.galtedor.ProductSettingsRepository.CountryInfoText

/**
 * Builds an SQL equality clause, e.g. "O'Neil" gives code = 'O''Neil'; a null code formats as the
 * text null.
 */
class CodeFilter(private val codeValue: String?) : CountryInfoText {

  private val format = "%s = '%s'"

  // Quotes are doubled so the value stays inside the SQL string literal
  override fun getCode() = String.format(format, "code", codeValue?.replace("'", "''"))

  override fun getName() = "code"
}
