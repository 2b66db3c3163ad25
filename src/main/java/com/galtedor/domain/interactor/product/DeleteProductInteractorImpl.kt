/*
 * Deletes an album or single print on the IO scheduler. It first finds the order that holds the
 * product. A remote call runs only when both the item's external id and that order exist. The
 * product is then deleted locally and unused photo files are pruned. After that, the product goes
 * to the upload coordinator, its reminder is cancelled, and a draft cart may be saved.
 * SuccessMapper and ErrorMapper turn the outcome into a value pair, so failures arrive as values
 * and not as error signals.
 */
package com.galtedor.domain.interactor.product

import com.galtedor.data.repository.galtedor.uploads.UploadWorkerCoordinator
import com.galtedor.device.notification.NotificationScheduler
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.order.OrderStatus
import com.galtedor.domain.model.photo.removeUnusedPhotos
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.OrderRepository
import com.galtedor.domain.repository.galtedor.UserStore
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import java.io.File
import java.util.UUID

class DeleteProductInteractorImpl(
    private val productRepository: LocalProductsRepository,
    private val usersRepository: UserStore,
    private val remoteProductsRepository: OrderRepository,
    private val localNotificationSchedulerManager: NotificationScheduler,
    private val localProductsRepository: LocalProductsRepository,
    private val photosDir: File,
    private val uploadProductManager: UploadWorkerCoordinator
) : DeleteProductInteractor {

    @Suppress("NestedBlockDepth")
    private fun removeAlbum(params: DeleteProductInteractor.DeleteParams, orderInternalId: UUID?) {
        val album = params.product as Album
        // The value returned by deleteAlbumById decides whether unused photo files are pruned,
        // whichever branch runs.
        val isAlbumOrdered = if (album.externalId == null || orderInternalId == null) {
            productRepository.deleteAlbumById(album.id!!)
        } else {
            val user = usersRepository.getUser(album.userId)!!
            remoteProductsRepository.cancelOrder(
                user = user,
                itemId = album.externalId!!,
                orderId = orderInternalId.toString()
            )
            productRepository.deleteAlbumById(album.id!!)
        }

        if (isAlbumOrdered) {
            removeUnusedPhotos(photosDir, productRepository.getAllPhotos())
        }
    }

    private fun removeSinglePrint(params: DeleteProductInteractor.DeleteParams, orderInternalId: UUID?) {
        val singlePrint = params.product as SinglePrint
        if (singlePrint.externalId == null || orderInternalId == null) {
            productRepository.isAlbumFavorite(singlePrint.id!!)
        } else {
            val user = usersRepository.getUser(singlePrint.userId)!!
            remoteProductsRepository.removeAlbumFromOrder(
                user = user,
                itemId = singlePrint.externalId!!,
                orderId = orderInternalId.toString()
            )
            productRepository.isAlbumFavorite(singlePrint.id!!)
        }

        // Unlike the album path, photo pruning here runs unconditionally.
        removeUnusedPhotos(photosDir, productRepository.getAllPhotos())
    }

    private fun createDraftCart(order: Order) {
        // The order is re-read from the repository because the passed order was fetched before the
        // removal steps.
        val albumOrder = localProductsRepository.getOrderById(order.id!!)!!
        // A draft cart is saved only when the stored order has no items. The copy gets an empty
        // item list and a fresh random internal id.
        if (albumOrder.orderItems.isEmpty()) {
            val draft = order.copy(
                status = OrderStatus.DRAFT_CART,
                orderItems = listOf(),
                internalId = UUID.randomUUID()
            )
            localProductsRepository.saveOrder(draft)
        }
    }

    /**
     * Any exception thrown in doOnSuccess, including from the !! assertions, becomes an error that
     * onErrorReturn maps to false and the throwable.
     */
    override fun execute(params: DeleteProductInteractor.DeleteParams): Single<Pair<Boolean, Throwable?>> {
        return Single.just(true)
            .subscribeOn(Schedulers.io())
            .doOnSuccess {
                // The order is looked up before any removal step. A null order skips the remote
                // calls and the draft-cart step.
                val order = localProductsRepository.getOrderByProduct(
                    productId = params.product.id!!,
                    productType = params.productType
                )

                // Other product types skip removal but still go through upload preparation and
                // reminder cancellation.
                when (params.productType) {
                    ProductType.ALBUM -> removeAlbum(params, order?.internalId)
                    ProductType.SINGLE_PRINT -> removeSinglePrint(params, order?.internalId)
                    else -> {}
                }

                // runBlocking holds the IO thread until the suspend call returns, so the reminder
                // and draft steps run only after it.
                runBlocking { uploadProductManager.prepareProductUpload(params.product) }

                localNotificationSchedulerManager.cancelProductReminder(
                    productId = params.product.id!!,
                    productType = params.productType
                )

                if (order != null) createDraftCart(order)
            }
            .map(SuccessMapper)
            .onErrorReturn(ErrorMapper)
    }
}
