package com.galtedor.domain.settings

/**
 * The app's language, currency and country: the same settings as [UserSettings].
 */
typealias AppSettings = UserSettings
