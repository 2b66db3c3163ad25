/*
 * Passes to the upload coordinator each product in a user's pending order that is neither
 * uploading nor already uploaded. execute reads the pending order and the user's upload infos on
 * the io scheduler, then filters the order's products. For each remaining product it requests
 * upload info by type and blocks on resumeProductUpload, and the filtered list is emitted.
 */
package com.galtedor.domain.interactor.cart

import com.galtedor.data.repository.galtedor.uploads.UploadWorkerCoordinator
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.productType
import com.galtedor.domain.model.uploads.associateByProductItem
import com.galtedor.domain.model.uploads.isUploading
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.ProductUploadRepository
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking

internal class UploadCartInteractorImpl constructor(
  private val productRepository: LocalProductsRepository,
  private val uploadsRepository: ProductUploadRepository,
  private val uploadProductManager: UploadWorkerCoordinator
) : UploadCartInteractor {

  /**
   * Only ALBUM and SINGLE_PRINT products lead to a call, each passing true; other types do
   * nothing.
   */
  private fun ProductUploadRepository.uploadByType(product: BaseProduct) {
    when (product.productType) {
      ProductType.ALBUM -> getAlbumUploadInfo(product.album(), true)
      ProductType.SINGLE_PRINT -> getSinglePrintUploadInfo(product.singlePrint(), true)
      else -> Unit
    }
  }

  override fun execute(params: UploadCartInteractor.UploadCartParams): Single<List<BaseProduct>> =
    Single.just(true)
      .subscribeOn(Schedulers.io())
      .map {
        // A user without an id, or without a pending order, gives an empty list and no upload
        // calls.
        val userId = params.user.id ?: return@map emptyList<BaseProduct>()
        return@map productRepository.getPendingOrder(userId)?.let { pendingOrder ->
          val activeUploadMap = uploadsRepository.getUploadInfos(
            uploadsRepository
              .getUploadInfoBuilder()
              .withId(userId)
          )
            .associateByProductItem()

          return@let pendingOrder.orderItems
            .map { orderItem -> orderItem.product }
            .filter { product ->
              !activeUploadMap.isUploading(product) &&
                !(product.uploadedUid != null && product.uploadedUid == product.uid)
            }.also {
              // Errors are swallowed per product, so one failure neither stops the rest nor drops
              // that product from the returned list.
              it.forEach { product ->
                try {
                  uploadsRepository.uploadByType(product)
                  runBlocking { uploadProductManager.resumeProductUpload(product) }
                } catch (th: Throwable) {
                  // Ignored intentionally.
                }
              }
            }
        } ?: emptyList()
      }
}
