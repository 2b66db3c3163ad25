package com.galtedor.domain.repository.galtedor

/**
 * The settings read from the server: the same repository as [ProductSettingsRepository2].
 */
typealias RemoteSettingsRepository = ProductSettingsRepository2
