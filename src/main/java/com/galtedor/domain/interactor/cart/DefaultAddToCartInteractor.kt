/*
 * Adds an already built order item to the cart by passing it and its title straight to the base
 * class's addOrderItemToCart, with no product options or title fallback of its own.
 */
package com.galtedor.domain.interactor.cart

import com.galtedor.data.repository.galtedor.uploads.UploadWorkerCoordinator
import com.galtedor.device.notification.NotificationScheduler
import com.galtedor.domain.interactor.common.BaseAddToCartInteractor
import com.galtedor.domain.model.order.OrderItem
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.account.Account
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class DefaultAddToCartInteractor(
    productRepository: LocalProductsRepository,
    galtedorAccount: Account,
    localNotificationSchedulerManager: NotificationScheduler,
    uploadProductManager: UploadWorkerCoordinator
) : BaseAddToCartInteractor<AddToCartUseCase.AddToCartParams>(
    productRepository,
    galtedorAccount,
    localNotificationSchedulerManager,
    uploadProductManager
), AddToCartUseCase {

    /**
     * Failures from the base call become (null, error) through appendError instead of an error
     * signal, and subscribeOn runs the whole chain, including the base call, on the io scheduler.
     */
    override fun execute(params: AddToCartUseCase.AddToCartParams): Single<Pair<OrderItem?, Throwable?>> {
        return addOrderItemToCart(params.orderItem, params.title)
            .appendError()
            .subscribeOn(Schedulers.io())
    }

}
