/*
 * Supplies Koin with a cart item count interactor backed by LocalCartItemCountInteractor, which
 * receives the local products repository resolved from the calling scope.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.cart.CartItemCountInteractor
import com.galtedor.domain.interactor.cart.LocalCartItemCountInteractor
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CartItemCountDefinition : (
    @ParameterName("scope") Scope, @ParameterName("parameters") DefinitionParameters
) -> CartItemCountInteractor {
    /**
     * Definition parameters are unused, and resolution fails if no LocalProductsRepository is
     * declared.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): CartItemCountInteractor = LocalCartItemCountInteractor(scope.get<LocalProductsRepository>())
}
