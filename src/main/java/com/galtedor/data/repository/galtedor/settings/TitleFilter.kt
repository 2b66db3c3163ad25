package com.galtedor.data.repository.galtedor.settings

import com.galtedor.domain.repository.galtedor.ProductSettingsRepository.CurrencyInfoText

class TitleFilter(private val prefix: String?) : CurrencyInfoText {

  /**
   * %% emits a literal %, so the clause is a prefix match: "Eu" gives title like 'Eu%'.
   */
  private val format = "%s like '%s%%'"

  // Quotes are doubled so the value stays inside the SQL string literal
  override fun getCode() = String.format(format, "title", prefix?.replace("'", "''"))

  override fun getName() = "title"
}
