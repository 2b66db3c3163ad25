/*
 * Reports the account's stored first-order event. When none is stored but the current user already
 * has products for order, it first backfills the event.
 */
package com.galtedor.domain.interactor.firstorder

import com.galtedor.account.Account
import com.galtedor.core.log.LogManager
import com.galtedor.core.utils.Optional
import com.galtedor.device.analytics.source.events.FirstOrderAnalyticEvent
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import io.reactivex.Single

class FirstOrderStatusInteractorImpl(private val productsRepository: LocalProductsRepository,
                                     private val galtedorAccount: Account
) : FirstOrderStatusInteractor {

    private val logger = LogManager.instance.get(FirstOrderStatusInteractor::class.java.simpleName)

    override fun execute(params: FirstOrderStatusInteractor.FirstOrderStatusParams): Single<Optional<FirstOrderAnalyticEvent?>> {
        return Single.fromCallable {
            // Only a missing event is filled, and once it is set the stored value is returned
            // unchanged on later calls.
            if (galtedorAccount.lastEvent == null) {
                val user = galtedorAccount.user
                // A null user or user id skips the lookup, so the result stays empty.
                if (user?.id != null && productsRepository.getProductsForOrder(user.id).isNotEmpty()) {
                    galtedorAccount.lastEvent = FirstOrderAnalyticEvent.lastEvent()
                    logger.debug("Existing user, current first order user status is last status.")
                }
            }

            logger.debug("Current first order user status: ${galtedorAccount.lastEvent}.")

            // Wraps the possibly null event so the Single never emits null, which RxJava
            // disallows.
            Optional.ofNullable(galtedorAccount.lastEvent)
        }
    }
}
