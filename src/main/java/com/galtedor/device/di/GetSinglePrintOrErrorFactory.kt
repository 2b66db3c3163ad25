/*
 * Koin definition that builds the single-print-or-error interactor from the local products
 * repository.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.product.singleprint.GetSinglePrintOrErrorInteractor
import com.galtedor.domain.interactor.product.singleprint.GetSinglePrintOrErrorInteractorImpl
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class GetSinglePrintOrErrorFactory : Lambda<GetSinglePrintOrErrorInteractor>(2), Function2<Scope, DefinitionParameters,
        GetSinglePrintOrErrorInteractor> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): GetSinglePrintOrErrorInteractor {
        // DefinitionParameters are ignored; only the unqualified repository binding is needed, and
        // Koin throws if it is absent.
        return GetSinglePrintOrErrorInteractorImpl(
            scope.get<LocalProductsRepository>(null, null)
        )
    }

    companion object {
        /**
         * A single shared factory object with no fields, usable as the definition function.
         */
        val instance = GetSinglePrintOrErrorFactory()
    }
}
