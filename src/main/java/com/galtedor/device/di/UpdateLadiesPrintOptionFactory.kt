/*
 * Builds UpdateLadiesPrintOptionForOrderInteractorImpl for Koin around the local products
 * repository alone, taken from the scope with no qualifier and no parameters; the definition
 * parameters it receives play no part in the result.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.checkout.UpdateLadiesPrintOptionForOrderInteractor
import com.galtedor.domain.interactor.checkout.UpdateLadiesPrintOptionForOrderInteractorImpl
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UpdateLadiesPrintOptionFactory : Function2<Scope, DefinitionParameters, UpdateLadiesPrintOptionForOrderInteractor> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UpdateLadiesPrintOptionForOrderInteractor {
        return UpdateLadiesPrintOptionForOrderInteractorImpl(
            productRepository = scope.get(LocalProductsRepository::class, null, null)
        )
    }
}
