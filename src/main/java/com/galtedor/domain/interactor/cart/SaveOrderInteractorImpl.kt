/*
 * Saves a checkout order by recomputing item prices and currency, then creating or updating it in
 * the local store. When the request is expedited, the order is also sent to the remote repository
 * with the session token. Three remote failures each trigger local repair before being rethrown:
 * photo uploads are restarted, an already-paid order is marked failed, or every item is cleared
 * and re-uploaded. Helpers bridge into the suspending upload coordinator with runBlocking.
 */
package com.galtedor.domain.interactor.cart

import com.galtedor.analytics.AppEventListener
import com.galtedor.data.repository.galtedor.uploads.UploadWorkerCoordinator
import com.galtedor.domain.exception.api.MissingProductPhotosException
import com.galtedor.domain.exception.api.OrderAlreadyPaidException
import com.galtedor.domain.exception.api.OrderContainsProductsFromAnotherOrderException
import com.galtedor.domain.interactor.cart.SubmitOrderInteractor.SubmitOrderParams
import com.galtedor.domain.model.albums.allPhotoMetadatas
import com.galtedor.domain.model.productType
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.order.OrderStatus
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.singleprints.allPhotoMetadatas
import com.galtedor.domain.price.PriceCalculator
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.OrderRepository
import com.xmartlabs.swissknife.core.extensions.exhaustive
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SaveOrderInteractorImpl(
    private val analytics: AppEventListener,
    private val productRepository: LocalProductsRepository,
    private val remoteProductsRepository: OrderRepository,
    private val uploadProductManager: UploadWorkerCoordinator,
    private val priceCalculator: PriceCalculator
) : SubmitOrderInteractor {

    /**
     * The local write happens first, so the repriced order persists even when the remote call
     * fails. With expedited false, the locally saved order is returned and nothing is sent
     * remotely.
     */
    override suspend fun run(params: SubmitOrderParams): Order {
        val order = withContext(Dispatchers.IO) {
            // An order without an id is new and goes through createOrder; an order with an id is
            // overwritten via saveOrder.
            reloadOrderItemsPrice(params.order).let { order ->
                if (order.id == null) {
                    productRepository.createOrder(order)
                } else {
                    productRepository.saveOrder(order)
                }
            }
        }

        if (params.expedited) {
            withContext(Dispatchers.IO) {
                try {
                    remoteProductsRepository.saveOrder(
                        order = order, userToken = params.session
                    )
                } catch (exception: MissingProductPhotosException) {
                    // Local photo data is reset and uploads are restarted before the exception
                    // reaches the caller.
                    handleMissingProductPhotos(order, exception.missingPhotoIds)
                    throw exception
                } catch (exception: OrderAlreadyPaidException) {
                    // The order carried by the exception, not the local one, is saved with the
                    // failed status.
                    productRepository.saveOrder(
                        exception.requestedOrder.copy(status = OrderStatus.ORDER_ALREADY_PAID_FAILED)
                    )
                    throw exception
                } catch (exception: OrderContainsProductsFromAnotherOrderException) {
                    analytics.logIntegrityCheck()
                    reUploadItems(order)
                    throw exception
                }
            }
        }

        return order
    }

    /**
     * Only items with at least one photo whose external id matches a missing id are reset and
     * re-uploaded; other items are left untouched.
     */
    private fun handleMissingProductPhotos(order: Order, missingPhotoIds: List<String>) {
        order.orderItems.forEach { orderItem ->
            val hasAllPhotos = when (orderItem.product.productType) {
                ProductType.ALBUM ->
                    orderItem.album.run { allPhotoMetadatas().anyMissing(missingPhotoIds) }
                ProductType.SINGLE_PRINT ->
                    orderItem.singlePrint.run { allPhotoMetadatas().anyMissing(missingPhotoIds) }
            }
            if (hasAllPhotos) {
                when (orderItem.product.productType) {
                    ProductType.ALBUM -> productRepository.deleteSinglePrint(orderItem.album.id!!)
                    ProductType.SINGLE_PRINT -> productRepository.deleteUploadedPhotos(orderItem.singlePrint.id!!)
                }
                // Upload failures are ignored here
                try {
                    // Any throwable from the upload is swallowed, so the remaining items are still
                    // processed.
                    runBlocking { uploadProductManager.resumeProductUpload(orderItem.product) }
                } catch (exception: Throwable) {
                }
            }
        }
    }

    private fun reUploadItems(order: Order) {
        order.orderItems.forEach { orderItem ->
            when (orderItem.productType) {
                ProductType.ALBUM -> {
                    productRepository.deleteSinglePrint(orderItem.productId)
                    productRepository.deleteOrderItems(orderItem.productId)
                }
                ProductType.SINGLE_PRINT -> {
                    productRepository.deleteUploadedPhotos(orderItem.productId)
                    productRepository.resetSinglePrintUploadedUid(orderItem.productId)
                }
            }.exhaustive
            // This call is not wrapped in try, so an upload failure escapes in place of the
            // integrity exception.
            runBlocking { uploadProductManager.resumeProductUpload(orderItem.product) }
        }
        // The order is saved after every item has been reset.
        productRepository.saveOrder(order)
    }

    // True if any photo's external id contains one of the given ids
    private fun List<PhotoMetadata>.anyMissing(missingPhotoIds: List<String>): Boolean =
        any { photoMetadata ->
            missingPhotoIds.any { id ->
                photoMetadata.photo.externalId?.contains(id) ?: false
            }
        }

    /**
     * Each item's price comes from the calculator. The order's currency wins unless it is null or
     * empty: order "EUR" with item "USD" gives "EUR", while order "" keeps "USD".
     */
    private suspend fun reloadOrderItemsPrice(order: Order): Order {
        return order.copy(
            orderItems = order.orderItems.map { orderItem ->
                orderItem.copy(
                    currencyCode = if (order.currencyCode.isNullOrEmpty()) orderItem.currencyCode else order.currencyCode,
                    price = priceCalculator.calculateItemPrice(orderItem)
                )
            }
        )
    }
}
