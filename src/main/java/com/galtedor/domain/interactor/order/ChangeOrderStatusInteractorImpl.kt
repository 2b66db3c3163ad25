/*
 * Changes an order's status in the local repository on the io scheduler and emits the resulting
 * order wrapped in an Optional.
 */
package com.galtedor.domain.interactor.order

import com.galtedor.core.utils.Optional
import com.galtedor.core.utils.toOptional
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class ChangeOrderStatusInteractorImpl(
    private val productsRepository: LocalProductsRepository
) : ChangeOrderStatusInteractor {

    override fun execute(params: ChangeOrderStatusInteractor.ChangeOrderStatusParams): Single<Optional<Order>> {
        return Single.fromCallable {
            val order = productsRepository.getOrderByExternalId(params.orderId)
            // The order is looked up by external id. A null status skips the save and emits the
            // order as found, and a missing order is passed as null to toOptional.
            val updated = if (order != null && params.status != null) {
                val result = order.copy(status = params.status)
                productsRepository.saveOrder(result)
                result
            } else order
            updated.toOptional()
        }.subscribeOn(Schedulers.io())
    }

}
