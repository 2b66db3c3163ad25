package com.galtedor.ui.screens.onboarding

import androidx.lifecycle.ViewModel
import com.galtedor.analytics.AppEventListener
import com.galtedor.data.repository.galtedor.settings.SettingsDataSource
import com.galtedor.domain.settings.UserSettings

/**
 * The onboarding screens' shared model, built by NavigationDiModuleProvider with the user's
 * settings, the settings source and analytics.
 */
class OnboardingViewModel(
    private val appSettings: UserSettings,
    private val settingsRepository: SettingsDataSource,
    private val analytics: AppEventListener
) : ViewModel()
