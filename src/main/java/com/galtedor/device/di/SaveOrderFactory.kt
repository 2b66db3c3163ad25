/*
 * Provides SaveOrderInteractor as a SaveOrderUseCase whose single dependency, the local products
 * repository, comes from the Koin scope; the definition parameters are not read.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.cart.SaveOrderInteractor
import com.galtedor.domain.interactor.cart.SaveOrderUseCase
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SaveOrderFactory : Function2<Scope, DefinitionParameters, SaveOrderInteractor> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SaveOrderInteractor {
        return SaveOrderUseCase(
            productRepository = scope.get(LocalProductsRepository::class, null, null)
        )
    }
}
