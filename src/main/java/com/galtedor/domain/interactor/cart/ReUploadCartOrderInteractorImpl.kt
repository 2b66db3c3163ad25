/*
 * Re-queues the uploads of a cart order on the IO dispatcher. run picks the order (the stored one
 * for the server id, else the user's pending cart) and then handles each item in turn. Album and
 * single-print items first have their local upload records cleared. Every item, of any type, is
 * then passed to UploadWorkerCoordinator to resume its upload. The cartOrder getter needs a
 * signed-in user with an id.
 */
package com.galtedor.domain.interactor.cart

import com.galtedor.account.Account
import com.galtedor.core.log.LogManager
import com.galtedor.data.repository.galtedor.uploads.UploadWorkerCoordinator
import com.galtedor.domain.interactor.cart.CartSyncInteractor.CartSyncParams
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.productType
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class ReUploadCartOrderInteractorImpl(
    private val galtedorAccount: Account,
    private val productRepository: LocalProductsRepository,
    private val uploadProductManager: UploadWorkerCoordinator
) : CartSyncInteractor {

    private val logger = LogManager.instance.get("ReUploadCartOrderInteractor")

    override suspend fun run(params: CartSyncParams) =
        withContext(Dispatchers.IO) {
            // The orderId is the server's (a push names the order so). With none, or when the stored
            // order is missing, this falls back to the pending cart, which itself falls back to
            // Order.EMPTY_CART, so order is never null.
            val order = params.orderId?.let { orderId ->
                productRepository.getOrderByExternalId(orderId) ?: run {
                    logger.warning("Order not found, use cart order")
                    cartOrder
                }
            } ?: cartOrder

            // Items are handled one at a time in list order. An empty order, such as
            // Order.EMPTY_CART, does nothing and run returns Unit.
            order.orderItems.forEach {
                when (it.product.productType) {
                    ProductType.ALBUM -> {
                        productRepository.deleteSinglePrint(it.album.id!!)
                        // Only a forced refresh also drops the album's order items; a normal
                        // re-upload keeps them.
                        if (params.isForceRefresh) {
                            productRepository.deleteOrderItems(it.productId)
                        }
                    }
                    ProductType.SINGLE_PRINT -> {
                        productRepository.deleteUploadedPhotos(productId = it.singlePrint.id!!)
                        // A forced refresh also clears the single print's uploaded uids.
                        if (params.isForceRefresh) {
                            productRepository.resetSinglePrintUploadedUid(it.productId)
                        }
                    }
                    else -> {}
                }
                // runBlocking waits for each item's resume call to finish before the next item
                // starts, and holds the IO thread meanwhile.
                runBlocking {
                    uploadProductManager.resumeProductUpload(it.product)
                }
            }
        }

    /**
     * Recomputed on every read. It throws NullPointerException if the account has no user or the
     * user has no id, and gives Order.EMPTY_CART when no pending order is stored.
     */
    private val cartOrder: Order
        get() = galtedorAccount.user!!.id!!.let { userId ->
            productRepository.getPendingOrder(userId) ?: Order.EMPTY_CART
        }
}
