/*
 * Koin definition that builds the cart-contents interactor from three resolved dependencies.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.cart.CartContentsInteractor
import com.galtedor.domain.interactor.cart.TrackCartInteractorImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CartContentsFactory : Function2<Scope, DefinitionParameters, CartContentsInteractor> {
    /**
     * Callers see only CartContentsInteractor, and each lookup's type follows the
     * TrackCartInteractorImpl parameter at that position.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CartContentsInteractor =
        TrackCartInteractorImpl(
            scope.get(),
            scope.get(),
            scope.get()
        )
}
