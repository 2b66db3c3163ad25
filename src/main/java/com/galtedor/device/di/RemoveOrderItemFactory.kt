/*
 * Supplies Koin with a RemoveOrderItemInteractor by building RemoveOrderItemInteractorImpl,
 * looking up each collaborator by its class in the calling scope with no qualifier and no
 * injection parameters. The object keeps no state, so one instance can serve every lookup, and
 * callers see only the interface type.
 */
package com.galtedor.device.di

import com.galtedor.data.repository.galtedor.uploads.UploadWorkerCoordinator
import com.galtedor.device.notification.NotificationScheduler
import com.galtedor.domain.interactor.cart.RemoveOrderItemInteractor
import com.galtedor.domain.interactor.cart.RemoveOrderItemInteractorImpl
import com.galtedor.domain.model.utils.InternetConnectivityTracker
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.OrderRepository
import com.galtedor.domain.repository.galtedor.ProductUploadRepository
import com.galtedor.account.Account
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for RemoveOrderItemInteractor. It resolves eight dependencies, including
 * NotificationScheduler, UploadWorkerCoordinator and InternetConnectivityTracker, so each one
 * needs a default binding in the scope.
 */
object RemoveOrderItemFactory : Function2<Scope, DefinitionParameters, RemoveOrderItemInteractor> {
    /**
     * Lookups run in the order written, so the first type without a definition throws before any
     * interactor exists; the parameters argument is never read. Named arguments tie each lookup to
     * its constructor parameter, so reordering them changes nothing, while renaming a parameter
     * stops compilation. Each call builds a new instance.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RemoveOrderItemInteractor {
        // localProductsRepository and localProductsRepository2 are both filled from the same
        // unqualified LocalProductsRepository binding.
        return RemoveOrderItemInteractorImpl(
            productRepository = scope.get(LocalProductsRepository::class, null, null),
            productUploadsRepository = scope.get(ProductUploadRepository::class, null, null),
            remoteProductsRepository = scope.get(OrderRepository::class, null, null),
            galtedorAccount = scope.get(Account::class, null, null),
            localNotificationSchedulerManager = scope.get(NotificationScheduler::class, null, null),
            localProductsRepository = scope.get(LocalProductsRepository::class, null, null),
            uploadProductManager = scope.get(UploadWorkerCoordinator::class, null, null),
            internetConnectivityTracker = scope.get(InternetConnectivityTracker::class, null, null)
        )
    }
}
