/*
 * Invoking it fetches a SettingsDataSource from Koin through the stored component, passing along
 * the optional qualifier and parameter definition; no instance is kept between calls.
 */
package com.galtedor

import android.content.ComponentCallbacks
import com.galtedor.data.repository.galtedor.settings.SettingsDataSource
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SettingsDataSourceInject(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : () -> SettingsDataSource {

    override fun invoke(): SettingsDataSource {
        return callbacks.getKoin().get(SettingsDataSource::class, qualifier, parameters)
    }
}
