package com.galtedor.device.di

import com.galtedor.domain.interactor.product.LoadProductInCreationProgressInteractorImpl
import com.galtedor.domain.interactor.product.ProductsByTypeInteractor
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class ProductsByTypeFactory : Lambda<ProductsByTypeInteractor>(2),
    Function2<Scope, DefinitionParameters, ProductsByTypeInteractor> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ProductsByTypeInteractor {
        // Uses the default binding, so Koin fails here if LocalProductsRepository is not
        // registered.
        // The concrete type is LoadProductInCreationProgressInteractorImpl, but the definition
        // yields ProductsByTypeInteractor, so only interface members reach callers.
        return LoadProductInCreationProgressInteractorImpl(
            scope.get<LocalProductsRepository>(null, null)
        )
    }

    companion object {
        val instance = ProductsByTypeFactory()
    }
}
