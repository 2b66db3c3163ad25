/*
 * Supplies Koin with a GetProductOptionsInteractorImpl that reads from the product settings
 * repository taken from the calling scope.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.product.options.GetProductOptionsInteractor
import com.galtedor.domain.interactor.product.options.GetProductOptionsInteractorImpl
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductOptionsDefinition : (
    @ParameterName("scope") Scope, @ParameterName("parameters") DefinitionParameters
) -> GetProductOptionsInteractor {
    /**
     * Only one dependency is resolved; the definition parameters are accepted to fit the function
     * type but never read.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): GetProductOptionsInteractor = GetProductOptionsInteractorImpl(
        scope.get<ProductSettingsRepository>(),
    )
}
