/*
 * Provides the order tracking interactor to Koin as an ObservableOrdersInteractor fed by the local
 * products repository and the account, both resolved from the calling scope.
 */
package com.galtedor.device.di

import com.galtedor.account.Account
import com.galtedor.domain.interactor.order.TrackOrdersInteractor
import com.galtedor.domain.interactor.order.ObservableOrdersInteractor
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The function type here has no parameter name annotations, which changes only how its parameters
 * are named, not how Koin calls it.
 */
internal object TrackOrdersDefinition : (Scope, DefinitionParameters) -> TrackOrdersInteractor {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TrackOrdersInteractor = ObservableOrdersInteractor(
        localProductsRepository = scope.get<LocalProductsRepository>(),
        galtedorAccount = scope.get<Account>(),
    )
}
