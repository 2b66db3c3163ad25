/*
 * Streams the current color list. It computes the list once on subscription and again each time
 * the repository reports an upload change. A listener registered with the repository pushes a
 * signal into the emitter. Each signal is moved to the io scheduler and mapped to a fresh color
 * lookup. Disposing the subscription removes the listener from the repository.
 */
package com.galtedor.domain.interactor.color

import com.galtedor.domain.model.color.Color
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposables

class ObserveColorsInteractor(private val repository: ProductSettingsRepository)
    : ColorsInteractor {

    // Emits once right away, then every time the colors are updated.
    private fun createColorsUpdatedObservable(source: ProductSettingsRepository): Observable<Boolean> {
        val layoutsUpdatedObservable = Observable.create(ColorsUpdatesSource(source))
        // concat subscribes to the update source only after emitting the initial true, so the
        // first lookup happens even if no change ever arrives.
        return Observable.concat(Observable.just(true), layoutsUpdatedObservable)
    }

    override fun execute(params: ColorsInteractor.ColorsParams): Observable<List<Color>> {
        return createColorsUpdatedObservable(repository)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map {
                    // The emitted Boolean is ignored, and every signal triggers a full re-read of
                    // all colors.
                    repository.getColors(repository.provider.allColors())
                }
    }

    class ColorsUpdatesSource(private val repository: ProductSettingsRepository) : ObservableOnSubscribe<Boolean> {

        override fun subscribe(emitter: ObservableEmitter<Boolean>) {
            val listener = ColorsUpdateListener(emitter)
            emitter.setDisposable(Disposables.fromRunnable { repository.removeUploadObserver(listener) })
            repository.addUploadObserver(listener)
        }

        class ColorsUpdateListener(private val emitter: ObservableEmitter<Boolean>)
            : ProductSettingsRepository.UploadObserver {

            override fun onChanged() {
                // Drops signals that arrive after the subscriber has disposed, because the
                // repository can still call the listener until it is removed.
                if (!emitter.isDisposed) {
                    emitter.onNext(true)
                }
            }
        }
    }
}
