/*
 * Koin definition that builds the order-counting interactor from the local products repository.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.order.CountOrdersInteractor
import com.galtedor.domain.interactor.order.CountOrdersInteractorImpl
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class CountOrdersFactory : Lambda<CountOrdersInteractor>(2),
    Function2<Scope, DefinitionParameters, CountOrdersInteractor> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): CountOrdersInteractor {
        // Default binding with no qualifier or parameters, so a missing repository makes Koin
        // throw here.
        return CountOrdersInteractorImpl(
            scope.get<LocalProductsRepository>(null, null)
        )
    }

    companion object {
        /**
         * One instance serves every use of this factory, and the factory holds no state.
         */
        val instance = CountOrdersFactory()
    }
}
