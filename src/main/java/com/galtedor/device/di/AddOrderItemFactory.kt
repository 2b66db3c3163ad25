package com.galtedor.device.di

import com.galtedor.data.repository.galtedor.uploads.UploadWorkerCoordinator
import com.galtedor.device.notification.NotificationScheduler
import com.galtedor.domain.interactor.cart.AddOrderItemInteractor
import com.galtedor.domain.interactor.cart.RemoveOrderItemInteractorImpl
import com.galtedor.domain.model.utils.InternetConnectivityTracker
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.OrderRepository
import com.galtedor.domain.repository.galtedor.ProductUploadRepository
import com.galtedor.account.Account
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for AddOrderItemInteractor. It resolves eight dependencies, including
 * NotificationScheduler, UploadWorkerCoordinator and InternetConnectivityTracker, so each one
 * needs a default binding in the scope.
 */
object AddOrderItemFactory : Function2<Scope, DefinitionParameters, AddOrderItemInteractor> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AddOrderItemInteractor {
        // localProductsRepository and localProductsRepository2 are both filled from the same
        // unqualified LocalProductsRepository binding.
        return RemoveOrderItemInteractorImpl(
            localProductsRepository = scope.get(LocalProductsRepository::class, null, null),
            productUploadRepository = scope.get(ProductUploadRepository::class, null, null),
            orderRepository = scope.get(OrderRepository::class, null, null),
            account = scope.get(Account::class, null, null),
            notificationScheduler = scope.get(NotificationScheduler::class, null, null),
            localProductsRepository2 = scope.get(LocalProductsRepository::class, null, null),
            uploadWorkerCoordinator = scope.get(UploadWorkerCoordinator::class, null, null),
            internetConnectivityTracker = scope.get(InternetConnectivityTracker::class, null, null)
        )
    }
}
