/*
 * Creates the product list interactor for Koin by joining the local products repository with the
 * account, both resolved from the calling scope.
 */
package com.galtedor.device.di

import com.galtedor.account.Account
import com.galtedor.domain.interactor.product.ProductListInteractor
import com.galtedor.domain.interactor.product.ProductListInteractorImpl
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductListDefinition : (@ParameterName("scope") Scope, @ParameterName("parameters") DefinitionParameters) -> ProductListInteractor {
    /**
     * Arguments are passed by position, so the repository must stay first and the account second
     * to match ProductListInteractorImpl.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): ProductListInteractor = ProductListInteractorImpl(
        scope.get<LocalProductsRepository>(),
        scope.get<Account>(),
    )
}
