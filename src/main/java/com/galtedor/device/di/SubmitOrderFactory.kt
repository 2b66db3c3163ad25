package com.galtedor.device.di

import com.galtedor.analytics.AppEventListener
import com.galtedor.data.repository.galtedor.uploads.UploadWorkerCoordinator
import com.galtedor.domain.interactor.cart.SaveOrderInteractorImpl
import com.galtedor.domain.interactor.cart.SubmitOrderInteractor
import com.galtedor.domain.price.PriceCalculator
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.OrderRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class SubmitOrderFactory : Lambda<SubmitOrderInteractor>(2),
    Function2<Scope, DefinitionParameters, SubmitOrderInteractor> {
    /**
     * Definition parameters are unused.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): SubmitOrderInteractor {
        // Five default bindings are resolved in sequence, and the first unregistered one aborts
        // resolution before any order interactor exists.
        // SaveOrderInteractorImpl is typed as SubmitOrderInteractor, and its arguments follow the
        // constructor order, with the event listener first and PriceCalculator last.
        return SaveOrderInteractorImpl(
            scope.get<AppEventListener>(null, null),
            scope.get<LocalProductsRepository>(null, null),
            scope.get<OrderRepository>(null, null),
            scope.get<UploadWorkerCoordinator>(null, null),
            scope.get<PriceCalculator>(null, null)
        )
    }

    companion object {
        val instance = SubmitOrderFactory()
    }
}
