/*
 * Streams a user's upload infos, re-read from the repository on the io scheduler once at
 * subscription and again on every upload change. A concat of an initial true and an
 * observer-backed source drives the reads. The observer is added on subscribe and removed when the
 * subscription is disposed.
 */
package com.galtedor.domain.interactor.upload

import com.galtedor.domain.model.uploads.ProductUploadInfo
import com.galtedor.domain.repository.galtedor.ProductUploadRepository
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers

class CartUploadsInteractorImpl(
  private val productUploadsRepository: ProductUploadRepository
) : CartUploadsInteractor {

  /**
   * An [Observable] that emits once right away and again each time the uploads change
   */
  private fun createCartUpdatedObservable(
    repository: ProductUploadRepository
  ): Observable<Boolean> {
    val observable = Observable.create(CartUploadsSource(repository))
    return Observable.concat(Observable.just(true), observable)
  }

  override fun execute(params: CartUploadsInteractor.Params): Observable<List<ProductUploadInfo>> {
    return createCartUpdatedObservable(productUploadsRepository)
      .subscribeOn(Schedulers.io())
      .map {
        // A null userId yields an empty list for every signal, without querying the repository.
        if (params.userId != null) {
          productUploadsRepository.getUploadInfos(
            productUploadsRepository.getUploadInfoBuilder().withId(params.userId)
          )
        } else {
          listOf()
        }
      }
  }

  private class CartUploadsSource(
    private val productUploadsRepository: ProductUploadRepository
  ) : ObservableOnSubscribe<Boolean> {

    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
      val listener = CartUploadsListener(emitter)
      // The removal runnable is set before the observer is added, so disposing removes this same
      // listener instance.
      emitter.setDisposable(Disposables.fromRunnable {
        productUploadsRepository.removeUploadObserver(listener)
      })
      productUploadsRepository.addUploadObserver(listener)
    }

    private class CartUploadsListener(
      private val emitter: ObservableEmitter<Boolean>
    ) : ProductUploadRepository.UploadObserver {
      override fun onChanged() {
        // Skips the emit once downstream has disposed, since a change can still arrive before the
        // observer is removed.
        if (!emitter.isDisposed) {
          emitter.onNext(true)
        }
      }
    }
  }
}
