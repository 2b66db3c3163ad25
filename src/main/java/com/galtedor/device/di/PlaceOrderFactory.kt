/*
 * Koin definition that builds the order-placing interactor as a cart-submitting implementation
 * with five dependencies.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.cart.PlaceOrderInteractor
import com.galtedor.domain.interactor.cart.SubmitCartToServerInteractorImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PlaceOrderFactory : Function2<Scope, DefinitionParameters, PlaceOrderInteractor> {
    /**
     * Bare scope.get() calls infer their types, in order, from the
     * SubmitCartToServerInteractorImpl parameters.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PlaceOrderInteractor = SubmitCartToServerInteractorImpl(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
