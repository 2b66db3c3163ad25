/*
 * Returns UserSettings from the component's Koin container on every invocation, forwarding the
 * optional qualifier and parameters, and keeps no result between calls.
 */
package com.galtedor

import android.content.ComponentCallbacks
import com.galtedor.domain.settings.UserSettings
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class UserSettingsInject(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : () -> UserSettings {

    override fun invoke(): UserSettings = (callbacks.getKoin()).get<UserSettings>(UserSettings::class, qualifier, parameters)
}
