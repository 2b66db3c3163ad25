/*
 * Wires SyncOrdersInteractorImpl for Koin, pairing the local products repository with the
 * OrderRepository, which is passed under the remoteProductsRepository name, plus the Account and
 * UserSettings.
 */
package com.galtedor.device.di

import com.galtedor.account.Account
import com.galtedor.domain.interactor.order.SyncOrdersInteractor
import com.galtedor.domain.interactor.order.SyncOrdersInteractorImpl
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.OrderRepository
import com.galtedor.domain.settings.UserSettings
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SyncOrdersFactory : Function2<Scope, DefinitionParameters, SyncOrdersInteractor> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SyncOrdersInteractor {
        // Returning the interface type lets callers depend on SyncOrdersInteractor while the
        // choice of implementation stays in this factory; definition parameters are ignored.
        return SyncOrdersInteractorImpl(
            localProductsRepository = scope.get(LocalProductsRepository::class, null, null),
            remoteProductsRepository = scope.get(OrderRepository::class, null, null),
            galtedorAccount = scope.get(Account::class, null, null),
            applicationSettings = scope.get(UserSettings::class, null, null)
        )
    }
}
