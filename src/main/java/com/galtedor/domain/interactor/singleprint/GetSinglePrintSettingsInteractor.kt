/*
 * Streams single print settings. It reads them once on subscription and again each time the
 * repository's listener reports a change. observeRepositoryUpdates turns the listener into a
 * stream of ticks, and execute maps each tick to a fresh repository read.
 */
package com.galtedor.domain.interactor.singleprint

import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSettings
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers

class GetSinglePrintSettingsInteractor(private val repository: ProductSettingsRepository) : GetSinglePrintSettings {

    override fun execute(params: GetSinglePrintSettings.Params): Observable<SinglePrintSettings> {
        // subscribeOn affects only subscription, so the first read runs on an io thread. Later
        // reads run on whichever thread calls onChanged.
        return observeRepositoryUpdates(repository)
            .subscribeOn(Schedulers.io())
            .map { repository.getSinglePrintSettings() }
    }

    // emits once right away and then every time the repository reports an update
    private fun observeRepositoryUpdates(repository: ProductSettingsRepository): Observable<Boolean> {
        val resultProducer = ObservableOnSubscribe<Boolean> { emitter ->
            val productSettingsChangedListener = RepositoryUpdateListener(emitter)
            emitter.setDisposable(Disposables.fromRunnable { repository.removeAlbumSettingsListener(productSettingsChangedListener) })
            repository.addAlbumSettingsListener(productSettingsChangedListener)
        }
        // concat subscribes to the listener source only after the immediate tick completes, and
        // disposing removes the listener.
        return Observable.concat(Observable.just(true), Observable.create(resultProducer))
    }

    /**
     * Skips change notifications once the subscriber has disposed.
     */
    private class RepositoryUpdateListener(private val emitter: ObservableEmitter<Boolean>) :
        ProductSettingsRepository.AlbumSettingsListener {

        override fun onChanged() {
            if (!emitter.isDisposed)
                emitter.onNext(true)
        }
    }
}
