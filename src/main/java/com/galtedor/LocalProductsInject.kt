/*
 * Resolves the LocalProductsRepository from the component's Koin container each time it is
 * invoked, passing the optional qualifier and parameter definition through unchanged; it holds no
 * reference to earlier results.
 */
package com.galtedor

import android.content.ComponentCallbacks
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LocalProductsInject(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : () -> LocalProductsRepository {

    override fun invoke(): LocalProductsRepository {
        return callbacks.getKoin().get(LocalProductsRepository::class, qualifier, parameters)
    }
}
