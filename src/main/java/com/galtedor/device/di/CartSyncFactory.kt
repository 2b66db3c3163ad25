package com.galtedor.device.di

import com.galtedor.account.Account
import com.galtedor.data.repository.galtedor.uploads.UploadWorkerCoordinator
import com.galtedor.domain.interactor.cart.CartSyncInteractor
import com.galtedor.domain.interactor.cart.ReUploadCartOrderInteractorImpl
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class CartSyncFactory : Lambda<CartSyncInteractor>(2),
    Function2<Scope, DefinitionParameters, CartSyncInteractor> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): CartSyncInteractor {
        // Each lookup uses the default binding, and resolution stops at the first one that is not
        // registered.
        // Built as ReUploadCartOrderInteractorImpl but exposed as CartSyncInteractor; the argument
        // order Account, repository, UploadWorkerCoordinator must match its constructor.
        return ReUploadCartOrderInteractorImpl(
            scope.get<Account>(null, null),
            scope.get<LocalProductsRepository>(null, null),
            scope.get<UploadWorkerCoordinator>(null, null)
        )
    }

    companion object {
        val instance = CartSyncFactory()
    }
}
