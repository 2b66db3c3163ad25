/*
 * Turns change notifications from the local products repository into a stream of the current
 * user's orders. A listener is registered with the repository on subscription and removed on
 * disposal. One initial signal, and then each notification, triggers a fresh read of the orders,
 * and bursts within 300 ms collapse into one read.
 */
package com.galtedor.domain.interactor.order

import com.galtedor.account.Account
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ObservableOrdersInteractor(
  private val localProductsRepository: LocalProductsRepository,
  private val galtedorAccount: Account
) : TrackOrdersInteractor {
  // Emits once right away, then on every repository change
  private fun createProductUpdatedObservable(
    repository: LocalProductsRepository
  ): Observable<Boolean> {

    val repositoryChanges: Observable<Boolean> = Observable.create(
      ProductUpdateObservable(repository)
    )

    return Observable.concat(Observable.just(true), repositoryChanges)
  }

  override fun execute(params: TrackOrdersInteractor.GetOrdersParams): Observable<List<Order>> {
    // debounce without a scheduler emits on the computation scheduler, so the query in map runs
    // there, and even the first read waits 300 ms.
    return createProductUpdatedObservable(localProductsRepository)
      .subscribeOn(Schedulers.io())
      .debounce(300, TimeUnit.MILLISECONDS)
      .map {
        // Throws when no user or user id is set, which ends the stream with an error.
        localProductsRepository.getOrders(galtedorAccount.user!!.id!!, params.includeCartOrder)
      }
  }

  private class ProductUpdateObservable(
    private val localProductsRepository: LocalProductsRepository
  ) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
      val listener = ProductUpdateEmitter(emitter)

      // Registered before the listener is added, so disposing later always detaches it.
      emitter.setDisposable(
        Disposables.fromRunnable {
          localProductsRepository.removeSettingsObserver(listener)
        }
      )

      localProductsRepository.addSettingsObserver(listener)
    }

    private class ProductUpdateEmitter(
      private val emitter: ObservableEmitter<Boolean>
    ) : LocalProductsRepository.PageListener {
      override fun onPageChanged() {
        if (!emitter.isDisposed) {
          emitter.onNext(true)
        }
      }
    }
  }

}
