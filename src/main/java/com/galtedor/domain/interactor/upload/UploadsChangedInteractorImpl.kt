package com.galtedor.domain.interactor.upload

import com.galtedor.domain.repository.galtedor.ProductUploadRepository
import io.reactivex.Observable
import io.reactivex.disposables.Disposables

/**
 * Its only dependency is the ProductUploadRepository.
 */
class UploadsChangedInteractorImpl(
  private val productUploadsRepository: ProductUploadRepository
) : UploadsChangedInteractor {

  /**
   * Emits true on every upload change the repository reports; params are not read. The observer
   * is removed again when the subscription is disposed.
   */
  override fun execute(params: Any): Observable<Boolean> = Observable.create { emitter ->
    val observer = object : ProductUploadRepository.UploadObserver {
      override fun onChanged() {
        if (!emitter.isDisposed) {
          emitter.onNext(true)
        }
      }
    }
    emitter.setDisposable(Disposables.fromRunnable { productUploadsRepository.removeUploadObserver(observer) })
    productUploadsRepository.addUploadObserver(observer)
  }
}
