/*
 * Fetches the user's orders from the remote repository and writes each order's status into the
 * local repository, as a Single that yields true when this succeeds.
 */
package com.galtedor.domain.interactor.order

import com.galtedor.account.Account
import com.galtedor.domain.model.user.getSessionOrThrowNetworkError
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.OrderRepository
import com.galtedor.domain.settings.UserSettings
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class SyncOrdersInteractorImpl(
  private val localProductsRepository: LocalProductsRepository,
  private val remoteProductsRepository: OrderRepository,
  private val galtedorAccount: Account,
  private val applicationSettings: UserSettings
) : SyncOrdersInteractor {
  /**
   * observeOn moves the map, with its network call, onto the io scheduler.
   */
  override fun execute(params: SyncOrdersInteractor.SyncOrdersParams): Single<Boolean> = Single.just(true)
    .observeOn(Schedulers.io())
    .map {
      // A missing user throws here and fails the Single rather than yielding false.
      val orders = remoteProductsRepository.getOrders2(galtedorAccount.user!!.getSessionOrThrowNetworkError(), applicationSettings.language).map {
        // Each remote order becomes a pair of its id and its converted status.
        it.orderId to it.orderStatus.toOrderStatus()
      }

      localProductsRepository.updateOrderStatuses(orders)
      true
    }
}
