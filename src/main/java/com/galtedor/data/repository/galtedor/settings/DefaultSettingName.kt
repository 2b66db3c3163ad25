/*
 * Supplies fixed country text: the name is always the literal "name", and the code is always null.
 */
package com.galtedor.data.repository.galtedor.settings

import com.galtedor.domain.repository.galtedor.ProductSettingsRepository

class DefaultSettingName : ProductSettingsRepository.CountryInfoText {
    override fun getName(): String = "name"

    override fun getCode(): String? = null
}
