/*
 * Koin definition that builds the interactor that resets failed orders, backed by the local
 * products repository.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.order.ResetFailedOrderInteractor
import com.galtedor.domain.interactor.order.ResetFailedOrderInteractorImpl
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class ResetFailedOrderFactory : Lambda<ResetFailedOrderInteractor>(2),
    Function2<Scope, DefinitionParameters, ResetFailedOrderInteractor> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ResetFailedOrderInteractor {
        // Uses the default repository binding; definition parameters are not read.
        return ResetFailedOrderInteractorImpl(
            scope.get<LocalProductsRepository>(null, null)
        )
    }

    companion object {
        /**
         * One shared, field-free instance of the factory.
         */
        val instance = ResetFailedOrderFactory()
    }
}
