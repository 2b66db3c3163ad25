package com.galtedor.ui.screens.home.settings

import com.galtedor.ui.screens.base.MvpMarker

/**
 * Contract for a screen that can reload its settings and go back.
 */
interface SettingsView: MvpMarker {

    fun refreshSettings()

    fun goBack()

}
