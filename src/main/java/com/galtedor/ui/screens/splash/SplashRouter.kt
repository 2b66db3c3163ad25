/*
 * Navigation targets the splash presenter can open: home, with an optional link, or onboarding.
 */
package com.galtedor.ui.screens.splash

import android.net.Uri
import com.galtedor.ui.screens.home.settings.SettingsView

interface SplashRouter: SettingsView {

    fun openHome(deepLink: Uri?)

    fun openOnboarding()
}
