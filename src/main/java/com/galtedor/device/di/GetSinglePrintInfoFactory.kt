/*
 * Koin definition that builds the single-print info interactor on top of the local products
 * repository.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.product.singleprint.GetSinglePrintInfoInteractor
import com.galtedor.domain.interactor.product.singleprint.GetSinglePrintInfoInteractorImpl
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class GetSinglePrintInfoFactory : Lambda<GetSinglePrintInfoInteractor>(2), Function2<Scope, DefinitionParameters,
        GetSinglePrintInfoInteractor> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): GetSinglePrintInfoInteractor {
        // Each invoke builds a new GetSinglePrintInfoInteractorImpl around the repository resolved
        // from the default binding.
        return GetSinglePrintInfoInteractorImpl(
            scope.get<LocalProductsRepository>(null, null)
        )
    }

    companion object {
        /**
         * Stateless, so one instance can back the definition no matter how often it runs.
         */
        val instance = GetSinglePrintInfoFactory()
    }
}
