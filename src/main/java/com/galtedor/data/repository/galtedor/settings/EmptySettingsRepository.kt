/*
 * Declares an implementation of ProductSettingsRepository.Callback whose body adds no members or
 * overrides.
 */
package com.galtedor.data.repository.galtedor.settings

import com.galtedor.domain.repository.galtedor.ProductSettingsRepository

class EmptySettingsRepository : ProductSettingsRepository.Callback
