package com.galtedor.device.di

import com.galtedor.domain.interactor.product.GetProductInteractor
import com.galtedor.domain.interactor.product.ProductGetter
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class InteractorFactory23 : Lambda<GetProductInteractor>(2),
    Function2<Scope, DefinitionParameters, GetProductInteractor> {
    /**
     * Definition parameters are unused, and anything passed at injection is ignored.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): GetProductInteractor {
        var receiver0 = scope.get<LocalProductsRepository>(null, null)
        // Built as ProductGetter but returned as GetProductInteractor, so callers see only the
        // interface members.
        return ProductGetter(
            receiver0
        )
    }

    companion object {
        val instance = InteractorFactory23()
    }
}
