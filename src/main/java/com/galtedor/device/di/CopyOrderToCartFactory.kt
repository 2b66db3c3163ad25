package com.galtedor.device.di

import com.galtedor.account.Account
import com.galtedor.domain.interactor.order.CopyOrderToCartInteractor
import com.galtedor.domain.interactor.order.CopyOrderToCartInteractorImpl
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.settings.UserSettings
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class CopyOrderToCartFactory : Lambda<CopyOrderToCartInteractor>(2), Function2<Scope, DefinitionParameters,
        CopyOrderToCartInteractor> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): CopyOrderToCartInteractor {
        // All three are default bindings, so any missing one fails resolution before construction.
        // Positional order must match the constructor: the repository first, then Account, then
        // UserSettings.
        return CopyOrderToCartInteractorImpl(
            scope.get<LocalProductsRepository>(null, null),
            scope.get<Account>(null, null),
            scope.get<UserSettings>(null, null)
        )
    }

    companion object {
        val instance = CopyOrderToCartFactory()
    }
}
