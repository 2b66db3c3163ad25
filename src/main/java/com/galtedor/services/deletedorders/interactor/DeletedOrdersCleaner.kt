/*
 * Works through every stored deleted order on the io scheduler and emits how many it handled. Each
 * pass takes the first entry, fetches its user, calls applyCoupon with that user's session and the
 * entry's external id, and then removes the entry.
 */
package com.galtedor.services.deletedorders.interactor

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.repository.galtedor.OrderRepository
import com.galtedor.domain.repository.galtedor.UserStore
import com.galtedor.deletedorders.store.DeletedOrderStore
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class DeletedOrdersCleaner(
    private val deletedOrdersRepository: DeletedOrderStore,
    private val remoteProductsRepository: OrderRepository,
    private val usersRepository: UserStore
) : SingleInteractor<Int, EmptyMarker> {

  override fun execute(params: EmptyMarker): Single<Int> {
    return Single.just(true)
        .observeOn(Schedulers.io())
        .map {
          var count = 0
          while (true) {
            // The store is reloaded on each pass, so the loop ends only once it is empty.
            val allDeletedOrders = deletedOrdersRepository.getAll()
            if (allDeletedOrders.isEmpty()) break

            val deletedOrder = allDeletedOrders.first()
            // A missing user throws here, which fails the Single and leaves the entry in the
            // store.
            val user = usersRepository.getUser(deletedOrder.userId)!!
            remoteProductsRepository.applyCoupon(user.session, deletedOrder.orderExternalId)
            deletedOrdersRepository.remove(deletedOrder)
            count++
          }
          count
        }
  }
}
