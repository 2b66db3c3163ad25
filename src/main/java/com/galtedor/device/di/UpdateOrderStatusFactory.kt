/*
 * Builds UpdateOrderStatusInteractorImpl for Koin from two repositories taken from the scope:
 * OrderRepository, passed as the remote source, and LocalProductsRepository, passed as
 * productRepository.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.order.UpdateOrderStatusInteractor
import com.galtedor.domain.interactor.order.UpdateOrderStatusInteractorImpl
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.OrderRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UpdateOrderStatusFactory : Function2<Scope, DefinitionParameters, UpdateOrderStatusInteractor> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UpdateOrderStatusInteractor {
        // The arguments are named, so their written order does not have to follow the
        // constructor's parameter order.
        return UpdateOrderStatusInteractorImpl(
            remoteProductsRepository = scope.get(OrderRepository::class, null, null),
            productRepository = scope.get(LocalProductsRepository::class, null, null),
        )
    }
}
