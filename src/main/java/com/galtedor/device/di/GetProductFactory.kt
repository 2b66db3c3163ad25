/*
 * Koin definition that builds the product getter and exposes it only as GetProductInteractor.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.product.GetProductInteractor
import com.galtedor.domain.interactor.product.ProductGetter
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class GetProductFactory : Lambda<GetProductInteractor>(2),
    Function2<Scope, DefinitionParameters, GetProductInteractor> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): GetProductInteractor {
        // Resolves the default LocalProductsRepository; the incoming DefinitionParameters are not
        // used.
        return ProductGetter(
            scope.get<LocalProductsRepository>(null, null)
        )
    }

    companion object {
        /**
         * Shared stateless instance, so the factory can be passed around as a function value.
         */
        val instance = GetProductFactory()
    }
}
