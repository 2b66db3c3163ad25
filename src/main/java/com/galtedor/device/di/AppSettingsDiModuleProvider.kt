/*
 * Declares a Koin module of app-wide singletons: the application config taken from the App
 * instance, locale settings and user settings.
 */
package com.galtedor.device.di

import com.galtedor.App
import com.galtedor.domain.settings.LocaleSettings
import com.galtedor.domain.settings.OptionItem
import com.galtedor.domain.settings.UserSettings
import com.galtedor.locale.LocaleProvider
import com.galtedor.settings.SettingsRepository
import org.koin.dsl.bind
import org.koin.dsl.module

object AppSettingsDiModuleProvider {
    val instance: AppSettingsDiModuleProvider get() = this

    val module = module {
        single { App.instance.applicationConfig }
        // bind makes this same LocaleProvider instance resolvable as OptionItem as well.
        single<LocaleSettings> { LocaleProvider() } bind OptionItem::class
        single<UserSettings> { SettingsRepository(get(), get()) }
    }
}
