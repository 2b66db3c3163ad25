/*
 * Holds one Koin module, built once with the object, that creates a fresh OnboardingViewModel on
 * each request and resolves its three dependencies through get().
 */
package com.galtedor.device.di

import com.galtedor.ui.screens.onboarding.OnboardingViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object NavigationDiModuleProvider {

    private val modules = module {
        factory { params ->
            OnboardingViewModel(
                appSettings = get(),
                settingsRepository = get(),
                analytics = get(),
            )
        }
    }

    fun getModule(): Module {
        return modules
    }
}
