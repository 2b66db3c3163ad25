package com.galtedor.domain.repository.galtedor

/**
 * The settings stored on the device: the same repository as [ProductSettingsRepository].
 */
typealias LocalSettingsRepository = ProductSettingsRepository
