/*
 * Emits the full list of deleted orders once on subscription and again each time the store reports
 * a change. A leading true is concatenated with a stream of change signals backed by a store
 * listener. Bursts are debounced by 300 ms, and each signal that survives triggers a fresh getAll
 * on the io scheduler.
 */
package com.galtedor.services.deletedorders.interactor

import com.galtedor.deletedorders.model.DeletedOrder
import com.galtedor.deletedorders.store.DeletedOrderStore
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class DeletedOrdersStream(private val deletedOrdersRepository: DeletedOrderStore) : DeletedOrdersUseCase {

  override fun execute(params: DeletedOrdersUseCase.Params): Observable<List<DeletedOrder>> {
    return Observable.concat(
        Observable.just(true),
        observeChanges(deletedOrdersRepository)
    )
        .observeOn(Schedulers.io())
        .debounce(300, TimeUnit.MILLISECONDS)
        .map {
          deletedOrdersRepository.getAll()
        }
  }

  private fun observeChanges(deletedOrdersRepository: DeletedOrderStore): Observable<Boolean> {
    return Observable.create(OnSubscribe(deletedOrdersRepository))
  }

  private class OnSubscribe(
      private val deletedOrdersRepository: DeletedOrderStore
  ) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
      val listener = Listener(emitter)
      // The cancellable is registered before the listener is added, so disposing the stream
      // removes this same listener instance from the store.
      emitter.setCancellable {
        deletedOrdersRepository.removeListener(listener)
      }
      deletedOrdersRepository.addListener(listener)
    }

    private class Listener(private val emitter: ObservableEmitter<Boolean>) : DeletedOrderStore.DeletedOrdersListener {
      override fun onDeletedOrdersChanged() {
        // The isDisposed check drops any change signals that arrive after disposal.
        if (!emitter.isDisposed) emitter.onNext(true)
      }
    }
  }
}
