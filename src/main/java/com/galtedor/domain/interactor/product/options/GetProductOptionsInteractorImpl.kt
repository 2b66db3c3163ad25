/*
 * Builds a stream that reads the current product options from the settings repository once on
 * subscription, then once for each item the listener-backed source emits. The source adds a
 * settings listener when it is subscribed to and removes that listener when the subscription is
 * disposed.
 */
package com.galtedor.domain.interactor.product.options

import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers

class GetProductOptionsInteractorImpl(
    private val repository: ProductSettingsRepository
) : GetProductOptionsInteractor {

    private fun createProductOptionsUpdatedObservable(): Observable<Boolean> {
        // concat subscribes to the listener source only after the single true has passed through,
        // so every subscriber gets one read before any later item.
        return Observable
            .concat(
                Observable.just(true),
                Observable.create(ProductOptionsSource(repository))
            )
    }

    override fun execute(params: GetProductOptionsInteractor.ProductOptionsParams): Observable<Set<ProductOptions>> {
        return createProductOptionsUpdatedObservable()
            .subscribeOn(Schedulers.io())
            .map {
                repository.getProductOptions()
            }
    }

    private class ProductOptionsSource(
        private val repository: ProductSettingsRepository
    ) : ObservableOnSubscribe<Boolean> {
        override fun subscribe(emitter: ObservableEmitter<Boolean>) {
            val listener = ProductOptionsListener(emitter)
            emitter.setDisposable(Disposables.fromRunnable {
                repository.removeSettingsListener(listener)
            })
            repository.addSettingsListener(listener)
        }

        private class ProductOptionsListener(
            emitter: ObservableEmitter<Boolean>
        ) : ProductSettingsRepository.SettingsListener
    }
}
