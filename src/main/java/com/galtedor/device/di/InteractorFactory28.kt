package com.galtedor.device.di

import com.galtedor.account.Account
import com.galtedor.domain.interactor.order.CopyOrderToCartInteractor
import com.galtedor.domain.interactor.order.CopyOrderToCartInteractorImpl
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.settings.UserSettings
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class InteractorFactory28 : Lambda<CopyOrderToCartInteractor>(2), Function2<Scope, DefinitionParameters,
        CopyOrderToCartInteractor> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): CopyOrderToCartInteractor {
        // All three are default bindings, so any missing one fails resolution before construction.
        var receiver0 = scope.get<LocalProductsRepository>(null, null)
        var receiver1 = scope.get<Account>(null, null)
        var receiver2 = scope.get<UserSettings>(null, null)
        // Positional order must match the constructor: the repository first, then Account, then
        // UserSettings.
        return CopyOrderToCartInteractorImpl(
            receiver0,
            receiver1,
            receiver2
        )
    }

    companion object {
        val instance = InteractorFactory28()
    }
}
