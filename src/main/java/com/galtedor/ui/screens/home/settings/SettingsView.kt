/*
 * Router contract extended with requests to refresh settings and to go back.
 */
package com.galtedor.ui.screens.home.settings

import com.galtedor.ui.screens.base.Router

interface SettingsView: Router {

    fun refreshSettings()

    fun goBack()

}
