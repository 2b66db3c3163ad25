package com.galtedor.domain.interactor.cart

import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposables

/**
 * Emits whenever the local cart is updated
 */
class CartUpdateObservable(
    private val localCartRepository: LocalProductsRepository
) : ObservableOnSubscribe<Boolean> {

    /**
     * Each subscriber registers its own listener, removed again when that subscription is
     * disposed.
     */
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val cartUpdateListener =
            CartUpdateListener(emitter)

        // What to do when the observable unsubscribes.
        emitter.setDisposable(Disposables.fromRunnable {
            // Unregister the listener from the repository.
            localCartRepository.removeOrdersObserver(
                cartUpdateListener
            )
        })

        // Register the listener with the repository.
        // i.e. Every time the orders change, the listener's onChanged will get called.
        localCartRepository.registerOrdersObserver(cartUpdateListener)
    }

    /**
     * Forwards every orders change as a true emission; the value itself carries no data.
     */
    class CartUpdateListener(
        private val emitter: ObservableEmitter<Boolean>
    ) : LocalProductsRepository.OrdersObserver {

        override fun onChanged() {
            // Changes reported after disposal are dropped.
            if (!emitter.isDisposed) {
                emitter.onNext(true)
            }
        }
    }
}
