/*
 * Streams layout lists that are read again from the repository each time an order sync is
 * reported. observeLayoutsUpdates yields one initial trigger, then one more for each
 * OrderSyncListener callback. execute maps each trigger, on an io thread, to the layouts that the
 * provider selects for the requested type. The listener stays registered until the subscriber
 * disposes.
 */
package com.galtedor.domain.interactor.layout

import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.layout.LayoutTypes
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers

/**
 * An interactor that calls [ProductSettingsRepository.getLayouts].
 */
class GetLayoutsImpl(private val repository: ProductSettingsRepository) : GetLayouts {

    private fun observeLayoutsUpdates(repository: ProductSettingsRepository):
            Observable<Boolean> {
        class LayoutsUpdateSource(private val repository: ProductSettingsRepository) :
                ObservableOnSubscribe<Boolean> {
            inner class LayoutsUpdateListener(private val emitter: ObservableEmitter<Boolean>) :
                    ProductSettingsRepository.OrderSyncListener {
                override fun onOrderSynced(order: com.galtedor.domain.model.order.Order?) {
                    if (!emitter.isDisposed) {
                        emitter.onNext(true)
                    }
                }
            }
            override fun subscribe(emitter: ObservableEmitter<Boolean>) {
                val listener = LayoutsUpdateListener(emitter)
                // Disposing the subscription removes this listener from the repository, so
                // listeners do not pile up across subscriptions.
                emitter.setDisposable(Disposables.fromRunnable {
                    repository.removeOrderSyncListener(listener)
                })
                repository.addOrderSyncListener(listener)
            }
        }
        val updatesSource = LayoutsUpdateSource(repository)
        // concat emits the initial true first, so subscribers get a layout list at once, and only
        // then subscribes to the listener source. Nothing here calls onComplete, so the stream
        // does not complete on its own.
        return Observable.concat(Observable.just(true),
                Observable.create(updatesSource))
    }

    override fun execute(params: GetLayouts.GetLayoutsParams): Observable<List<Layout>> {
        return when (params.type) {
            // NONE emits one empty list and completes without touching the repository or
            // registering a listener.
            LayoutTypes.NONE -> Observable.just(emptyList())
            LayoutTypes.ALL -> observeLayoutsUpdates(repository)
                    .observeOn(Schedulers.io())
                    .map { repository.getLayouts(repository.provider.allLayouts()) }
            // COVER needs both albumId and coverId. If either is null, the throw happens inside
            // map and ends the stream with an error.
            LayoutTypes.COVER -> observeLayoutsUpdates(repository)
                    .observeOn(Schedulers.io())
                    .map {
                        repository.getLayouts(repository.provider.coverLayout(
                                params.albumId!!, params.coverId!!))
                    }
            LayoutTypes.SQUARE -> observeLayoutsUpdates(repository)
                    .observeOn(Schedulers.io())
                    .map { repository.getLayouts(repository.provider.squareLayouts()) }
            LayoutTypes.LANDSCAPE -> observeLayoutsUpdates(repository)
                    .observeOn(Schedulers.io())
                    .map { repository.getLayouts(repository.provider.landscapeLayouts()) }
        }
    }

}
