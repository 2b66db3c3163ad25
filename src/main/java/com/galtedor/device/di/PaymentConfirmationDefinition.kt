/*
 * Provides the payment confirmation use case to Koin as a ConfirmPaymentInteractor that combines
 * local products, orders and the app event listener, all resolved from the calling scope.
 */
package com.galtedor.device.di

import com.galtedor.analytics.AppEventListener
import com.galtedor.domain.interactor.cart.ConfirmPaymentInteractor
import com.galtedor.domain.interactor.cart.PaymentConfirmationUseCase
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.OrderRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PaymentConfirmationDefinition : (@ParameterName("scope") Scope, @ParameterName("parameters") DefinitionParameters) -> PaymentConfirmationUseCase {
    /**
     * The three dependencies are passed by position in this order; if any of them is not declared,
     * Koin fails to resolve it and no instance is returned.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): PaymentConfirmationUseCase = ConfirmPaymentInteractor(
        scope.get<LocalProductsRepository>(),
        scope.get<OrderRepository>(),
        scope.get<AppEventListener>(),
    )
}
