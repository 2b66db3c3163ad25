/*
 * Streams sticker lists read from the repository on the io scheduler. A single initial true comes
 * first, followed by a source that adds a listener to the repository on subscribe and removes it
 * on disposal. Each signal is turned into a fresh getStickers call.
 */
package com.galtedor.domain.interactor.sticker

import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers

class StickerListInteractorImpl(private val repository: ProductSettingsRepository) :
  StickerListInteractor {

  /**
   * An [Observable] that emits once right away and keeps a listener registered on the repository
   * until it is disposed
   */
  private fun createStickersUpdatedObservable(
    repository: ProductSettingsRepository
  ): Observable<Boolean> {
    val observable = Observable.create(StickersUpdateSource(repository))
    // concat subscribes to the listener source only after just(true) completes, so the listener is
    // added after the first emission.
    return Observable.concat(Observable.just(true), observable)
  }

  override fun execute(params: StickerListInteractor.Params): Observable<List<Sticker>> {
    return createStickersUpdatedObservable(repository)
      .subscribeOn(Schedulers.io())
      .map {
        // The signal value is ignored, and each signal triggers a new read using the provider's
        // empty settings.
        repository.getStickers(repository.provider.emptySettings())
      }
  }

  private class StickersUpdateSource(private val repository: ProductSettingsRepository) :
    ObservableOnSubscribe<Boolean> {

    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
      val listener = StickersEmitterListener(emitter)
      emitter.setDisposable(Disposables.fromRunnable { repository.removeProductListener(listener) })
      repository.addProductListener(listener)
    }

    private class StickersEmitterListener(
      emitter: ObservableEmitter<Boolean>
    ) : ProductSettingsRepository.StickersListener
  }
}
