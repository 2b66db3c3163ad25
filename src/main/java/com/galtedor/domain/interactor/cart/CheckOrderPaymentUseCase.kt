/*
 * Checks whether the user's locally pending order has been paid on the server, and if so saves it
 * locally with the remote status and payment time. Everything runs inside Single.fromCallable, so
 * no repository is touched until the Single is subscribed. Any exception thrown in the callable,
 * such as from the non-null assertion on the user id or from the remote lookup, reaches the
 * subscriber as an error instead of a value.
 */
package com.galtedor.domain.interactor.cart

import com.galtedor.analytics.AppEventListener
import com.galtedor.domain.interactor.order.toOrderStatus
import com.galtedor.domain.model.user.getSessionOrThrowNetworkError
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.OrderRepository
import io.reactivex.Single

class CheckOrderPaymentUseCase(
    private val localProductsRepository: LocalProductsRepository,
    private val remoteProductsRepository: OrderRepository,
    private val analytics: AppEventListener
) : CheckOrderPaymentInteractor {

    override fun execute(params: CheckOrderPaymentInteractor.OrderPaymentCheckParams): Single<Boolean> {
        return Single
            .fromCallable {
                // A null user short-circuits to false without touching either repository; every
                // other path that completes emits true, whether or not a payment was found.
                val user = params.user ?: return@fromCallable false

                //Check if there is a pending order
                val pendingOrder = localProductsRepository.getPendingOrder(user.id!!)
                // Only an order with an external id can be looked up remotely; no pending order,
                // or one without that id, falls straight through to true.
                if (pendingOrder?.externalId != null) {
                    //get order by id
                    val remoteOrder = remoteProductsRepository.getOrder(
                        user.getSessionOrThrowNetworkError(),
                        pendingOrder.externalId
                    )

                    //Check if order is paid
                    if (remoteOrder.paidOn != null) {
                        //Notify analytics that the order was paid
                        analytics.onStop()
                        // The copy keeps every other field of the local pending order and
                        // overwrites only the status, mapped from the remote status, and the
                        // purchased date, taken from the time value of paidOn.
                        localProductsRepository.saveOrder(
                            pendingOrder.copy(status = remoteOrder.orderStatus.toOrderStatus(),
                                purchasedDate = remoteOrder.paidOn.time)
                        )
                    }
                }

                true
            }
    }
}
