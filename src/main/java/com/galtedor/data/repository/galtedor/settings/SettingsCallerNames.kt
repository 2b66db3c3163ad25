package com.galtedor.data.repository.galtedor.settings

// The names the gift-card and product-description screens use for these repositories.

typealias AppSettingsRepository = SettingsDataSource

typealias SettingsCoroutinesRepositoryImpl = LocalSettingsCoroutinesRepositoryImpl
