package com.galtedor.domain.settings

/**
 * The device locale as a setting. LocaleProvider implements it; AppSettingsDiModuleProvider binds
 * it together with OptionItem, which carries the members.
 */
interface LocaleSettings
