/*
 * Koin definition that builds the rate-us interactor from one resolved dependency.
 */
package com.galtedor.device.di

import com.galtedor.app.rateus.interactor.RateUsInteractor
import com.galtedor.app.rateus.interactor.RateUsInteractorImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RateUsFactory : Function2<Scope, DefinitionParameters, RateUsInteractor> {
    /**
     * Its type is inferred from the only parameter of RateUsInteractorImpl.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RateUsInteractor = RateUsInteractorImpl(scope.get())
}
