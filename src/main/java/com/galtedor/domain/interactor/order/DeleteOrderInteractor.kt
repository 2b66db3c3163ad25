/*
 * Deletes one stored order on the io scheduler. It loads the order, deletes each item's product
 * from the local repository, and adds a deleted-order record when the order has both a user id and
 * an external id. It then passes the photo directory and all photos still in the repository to the
 * unused-photo cleanup.
 */
package com.galtedor.domain.interactor.order

import com.galtedor.deletedorders.model.DeletedOrder
import com.galtedor.deletedorders.store.DeletedOrderStore
import com.galtedor.domain.model.productType
import com.galtedor.domain.model.photo.removeUnusedPhotos
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File

class DeleteOrderInteractor(
  private val productRepository: LocalProductsRepository,
  private val deletedOrdersRepository: DeletedOrderStore,
  private val photosDir: File
) : AssignOrderSessionInteractor {

  /**
   * Runs on the io scheduler. The result is whether the order was synced; an unknown id gives
   * false.
   */
  override fun execute(params: AssignOrderSessionInteractor.AssignOrderSessionParams): Single<Boolean> = Single.just(true)
    .subscribeOn(Schedulers.io())
    .map {
      // Yields null when no order exists for the given id
      val deleted = productRepository.getOrderById(params.orderId)?.let {
        // Read before any item is removed, so the result reflects the order as it was stored.
        val synced = productRepository.isOrderSynced(params.orderId)

        // Any other product type throws and fails the Single, and items handled before it stay
        // processed.
        it.orderItems.forEach {
          when (it.product.productType) {
            ProductType.ALBUM        -> productRepository.deleteAlbumById(it.album.id!!)
            ProductType.SINGLE_PRINT -> productRepository.isAlbumFavorite(it.singlePrint.id!!)
            else                     -> throw IllegalArgumentException("Product type ${it.product.productType} is not supported")
          }
        }

        if (it.userId != null && it.externalId != null) {
          deletedOrdersRepository.add(DeletedOrder(it.userId, it.externalId))
        }

        removeUnusedPhotos(photosDir, productRepository.getAllPhotos())
        synced
      }

      deleted ?: false
    }
}
