/*
 * Streams a user's upload status, computed on the io scheduler each time the repository reports an
 * upload change. Nothing is emitted at subscription. The chosen upload info is kept in uploadInfo
 * between changes, so an info that disappears can be told apart from one that never existed. When
 * it disappears without cancellation, the pending local order decides which status is reported.
 */
package com.galtedor.domain.interactor.upload

import com.galtedor.domain.model.uploads.ProductUploadInfo
import com.galtedor.domain.model.uploads.UploadStatus
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.ProductUploadRepository
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers

class UploadStatusInteractorImpl(
  private val productUploadsRepository: ProductUploadRepository,
  private val localProductsRepository: LocalProductsRepository
) : UploadStatusInteractor {

  /**
   * Shared by every subscription of this instance. It is rewritten on each change and is null when
   * the user has no infos.
   */
  private var uploadInfo: ProductUploadInfo? = null

  /**
   * An [Observable] that emits each time the uploads change
   */
  private fun createUploadStatusObservable(
    repository: ProductUploadRepository
  ): Observable<Boolean> {
    return Observable.create(UploadStatusSource(repository))
  }

  override fun execute(params: UploadStatusInteractor.Params): Observable<UploadStatus> {
    return createUploadStatusObservable(productUploadsRepository)
      .subscribeOn(Schedulers.io())
      .flatMap {
        val status = if (params.userId != null) {
          val prevInfo = uploadInfo
          val infos = productUploadsRepository.getUploadInfos(
            productUploadsRepository.getUploadInfoBuilder().withId(params.userId)
          )
          // Prefers a RUNNING info, else the last one: for [A, B RUNNING, C] it picks B, and with
          // none running it picks C.
          uploadInfo = (
            infos.find { it.status == UploadStatus.RUNNING } ?: infos.lastOrNull()
            )
          if (uploadInfo == null && prevInfo != null && !prevInfo.isCancelled) {
            // Info was cleared but not because of cancellation, check and see if the upload was deleted from the latest order
            val latestOrder = localProductsRepository.getPendingOrder(params.userId)
            val orderItem = latestOrder?.orderItems?.find { it.productId == prevInfo.productId }
            // Example: the previous info for product 7 was not cancelled and there are now no
            // infos. If the pending order still has product 7 the result is COMPLETE; if it lacks
            // it, or there is no order, the result is CANCELED.
            if (orderItem == null) {
              UploadStatus.CANCELED
            } else {
              UploadStatus.COMPLETE
            }
          } else {
            uploadInfo?.status
          }
        } else {
          UploadStatus.COMPLETE
        }

        // The status is null when there are no infos now and the previous info was absent or
        // cancelled. In that case nothing is emitted for this change.
        if (status != null) {
          Observable.just(status)
        } else {
          Observable.empty<UploadStatus>()
        }
      }
  }

  private class UploadStatusSource(
    private val productUploadsRepository: ProductUploadRepository
  ) : ObservableOnSubscribe<Boolean> {

    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
      val listener = UploadStatusListener(emitter)
      emitter.setDisposable(Disposables.fromRunnable {
        productUploadsRepository.removeUploadObserver(listener)
      })
      productUploadsRepository.addUploadObserver(listener)
    }

    private class UploadStatusListener(
      private val emitter: ObservableEmitter<Boolean>
    ) : ProductUploadRepository.UploadObserver {
      override fun onChanged() {
        if (!emitter.isDisposed) {
          emitter.onNext(true)
        }
      }
    }
  }
}
