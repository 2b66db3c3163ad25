/*
 * Each invocation looks up a ProductSettingsRepository in the Koin container reached from the
 * stored component, forwarding the nullable qualifier and parameters; the result is not stored
 * here.
 */
package com.galtedor

import android.content.ComponentCallbacks
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ProductSettingsInject(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : () -> ProductSettingsRepository {

    override fun invoke(): ProductSettingsRepository {
        return callbacks.getKoin().get(ProductSettingsRepository::class, qualifier, parameters)
    }
}
