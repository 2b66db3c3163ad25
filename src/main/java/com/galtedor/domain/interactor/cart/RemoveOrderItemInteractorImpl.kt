/*
 * Removes one item from the cart on the RxJava io scheduler, and only when the device is online.
 * execute first does type-specific cleanup for albums or single prints; this runs under a lock on
 * the object that createOrder returns. It then deletes the item's record, prepares the product's
 * upload and swaps its reminder for a cart reminder. Last, if the order is now empty, it saves the
 * order again as a draft cart. Failures in these steps come back inside the pair instead of ending
 * the Single with an error.
 */
package com.galtedor.domain.interactor.cart

import com.galtedor.account.Account
import com.galtedor.device.notification.NotificationScheduler
import com.galtedor.data.repository.galtedor.uploads.UploadWorkerCoordinator
import com.galtedor.domain.interactor.cart.RemoveOrderItemInteractor.RemoveOrderItemParams
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.order.OrderItem
import com.galtedor.domain.model.order.OrderStatus
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.productType
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.model.toProductItem
import com.galtedor.domain.model.utils.InternetConnectivityTracker
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.OrderRepository
import com.galtedor.domain.repository.galtedor.ProductUploadRepository
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import java.net.SocketTimeoutException
import java.util.UUID

class RemoveOrderItemInteractorImpl(
    private val productRepository: LocalProductsRepository,
    private val productUploadsRepository: ProductUploadRepository,
    private val remoteProductsRepository: OrderRepository,
    private val galtedorAccount: Account,
    private val localNotificationSchedulerManager: NotificationScheduler,
    private val localProductsRepository: LocalProductsRepository,
    private val uploadProductManager: UploadWorkerCoordinator,
    private val internetConnectivityTracker: InternetConnectivityTracker
) : RemoveOrderItemInteractor {

    /**
     * The pair is (item, error). Offline yields (null, SocketTimeoutException) and nothing is
     * touched; otherwise it yields (orderItem, null), or (orderItem, error) when a step below throws.
     */
    override fun execute(params: RemoveOrderItemParams): Single<Pair<OrderItem?, Throwable?>> = Single.just(true)
        .subscribeOn(Schedulers.io())
        .map {
            val orderItem = params.orderItem

            // This lookup runs before the connectivity check and outside the try, so a failure
            // here ends the Single with an error. When no order holds the item, order is null;
            // cleanup still runs and ensureDraftCart is skipped.
            val order = localProductsRepository.getOrderByProduct(orderItem.id, orderItem.productType)

            var err: Pair<OrderItem?, Throwable?>
            if (!internetConnectivityTracker.isInternetConnected()) {
                err = null to SocketTimeoutException()
            } else {
                err = orderItem to null
                try {
                    when (orderItem.product.productType) {
                        ProductType.ALBUM -> {
                            // The order's internalId is passed as text and is used only in the
                            // remote cancel call.
                            removeAlbum(orderItem.album, order?.internalId.toString())
                        }
                        ProductType.SINGLE_PRINT -> {
                            removeSinglePrint(orderItem.singlePrint, order?.internalId.toString())
                        }
                        else -> {}
                    }

                    // Runs for every product type and is keyed by the order item's id.
                    productRepository.deleteAlbum(orderItem.id)
                    // runBlocking makes prepareProductUpload finish before the reminders change.
                    runBlocking {
                        uploadProductManager.prepareProductUpload(orderItem.product)
                    }
                    localNotificationSchedulerManager.cancelProductReminder(orderItem.productId, orderItem.productType)
                    localNotificationSchedulerManager.scheduleCartReminder()
                    // This step comes last so that the reload inside it sees the store after the
                    // item is removed.
                    order?.ensureDraftCart()
                } catch (ex: Throwable) {
                    // Steps that already ran are not undone. For example, if prepareProductUpload
                    // throws, deleteAlbum has already taken effect.
                    err = orderItem to ex
                }
            }
            err
        }

    // Once the stored order has no items left, save this order again as a fresh draft cart.
    private fun Order.ensureDraftCart() {
        // The order is read again from the repository because the receiver was loaded before the
        // removal. This throws NullPointerException if id is null or the order is no longer
        // stored.
        with(localProductsRepository.getOrderById(id!!)!!) {
            if (orderItems.isEmpty()) {
                // The saved copy keeps this order's id but gets status DRAFT_CART, no items and a
                // new random internalId.
                this@ensureDraftCart.copy(status = OrderStatus.DRAFT_CART, orderItems = emptyList())
                    .copy(internalId = UUID.randomUUID())
                    .also {
                        localProductsRepository.saveOrder(it)
                    }
            }
        }
    }

    private fun removeAlbum(album: Album, orderNumber: String) {
        // A listener for the album's product item is registered here and removed again once the
        // lock is held.
        productUploadsRepository.addUploadListener(productUploadsRepository
                .getUploadInfoBuilder()
                .withProductItem(album.toProductItem()))
        // Removals that receive the same object from createOrder run this block one at a time.
        synchronized(remoteProductsRepository.createOrder()) {
            productUploadsRepository.removeUploadListener(productUploadsRepository
                    .getUploadInfoBuilder()
                    .withProductItem(album.toProductItem()))
            // Requires a non-null album id; otherwise it throws, and execute reports the error in
            // the pair.
            productRepository.deleteOrderItems(album.id!!)

            // Remote failures are ignored; the local removal still stands.
            album.externalId?.let { orderId ->
                kotlin.runCatching {
                    // Only albums with an externalId contact the server. A missing user also ends
                    // up inside runCatching and is swallowed.
                    remoteProductsRepository.cancelOrder(galtedorAccount.user!!, orderId, orderNumber)
                }
            }
        }
    }

    /**
     * Follows the same listener, lock and remote-call pattern as removeAlbum, using
     * removeAlbumFromOrder as the remote call.
     */
    private fun removeSinglePrint(singlePrint: SinglePrint, orderNumber: String) {
        productUploadsRepository.addUploadListener(productUploadsRepository
                .getUploadInfoBuilder()
                .withProductItem(singlePrint.toProductItem()))
        synchronized(remoteProductsRepository.createOrder()) {
            productUploadsRepository.removeUploadListener(productUploadsRepository
                    .getUploadInfoBuilder()
                    .withProductItem(singlePrint.toProductItem()))
            // Unlike albums, which drop their order items, single prints have their uploaded uids cleared.
            productRepository.resetSinglePrintUploadedUid(singlePrint.id!!)

            // Remote failures are ignored; the local removal still stands.
            singlePrint.externalId?.let { orderId ->
                kotlin.runCatching {
                    remoteProductsRepository.removeAlbumFromOrder(galtedorAccount.user!!, orderId, orderNumber)
                }
            }
        }
    }
}
