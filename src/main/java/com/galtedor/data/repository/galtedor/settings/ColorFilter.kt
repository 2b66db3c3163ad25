/*
 * Declares a per-Color accept test and extends the settings repository's ColorPredicate.
 */
package com.galtedor.data.repository.galtedor.settings

import com.galtedor.domain.model.color.Color
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository

interface ColorFilter : ProductSettingsRepository.ColorPredicate {

    fun accepts(color: Color): Boolean

}
