/*
 * Uploads the not-yet-uploaded digital products of the current user's pending order.
 * startDigitalProductsUpload fires a background coroutine that calls uploadDigitalProducts. That
 * method resolves the user, loads the pending order under a mutex and hands each gift card to
 * GiftCardUploader, along with the shared UploadHelper and OrderExternalIdUpdater built over the
 * same order repository. An already-paid failure marks the order's status before being rethrown.
 */
package com.galtedor.domain.repository

import com.galtedor.account.Account
import com.galtedor.data.rest.galtedor.GaltedorApi
import com.galtedor.domain.exception.api.OrderAlreadyPaidException
import com.galtedor.domain.model.product.DigitalProduct
import com.galtedor.domain.model.order.OrderStatus
import com.galtedor.domain.model.product.GiftCard
import com.galtedor.domain.repository.galtedor.DigitalProductsUploadsRepository
import com.galtedor.domain.repository.galtedor.GiftCardUploader
import com.galtedor.domain.repository.galtedor.OrderExternalIdUpdater
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.UploadHelper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import com.galtedor.core.log.LogManager

class DigitalProductsUploadsRepositoryImpl(
    private val orderRepository: LocalProductsRepository,
    private val giftCardUploader: GiftCardUploader,
    private val userProvider: Account,
    private val galtedorApi: GaltedorApi
) : DigitalProductsUploadsRepository {
    /**
     * Serializes runs: a second call waits until the first has finished walking the order items.
     */
    private val mutex = Mutex()
    private val uploadHelper = UploadHelper(orderRepository)
    private val externalIdUpdater = OrderExternalIdUpdater(orderRepository)
    private val logger = LogManager.instance.get("DigitalProductsUploadsRepositoryImpl")
    /**
     * Launched work has no parent job, so any exception escaping uploadDigitalProducts, including
     * a rethrown OrderAlreadyPaidException, ends up only in this log.
     */
    private val scope = GlobalScope + CoroutineExceptionHandler { _, exception ->
        logger.error(exception, "Unhandled error happened")
    }

    override fun startDigitalProductsUpload() {
        // Returns without waiting; the upload's outcome reaches only the scope's handler.
        scope.launch {
            uploadDigitalProducts()
        }
    }

    override suspend fun uploadDigitalProducts() {
        withContext(Dispatchers.Default) {
            // Without a signed-in user the method returns before taking the lock.
            val userId = userProvider.user?.id ?: return@withContext

            mutex.withLock {
                try {
                    // These returns leave withContext from inside the inline withLock, which still
                    // releases the mutex on the way out.
                    val order = orderRepository.getPendingOrder(userId) ?: return@withContext
                    val orderItems = order.orderItems ?: return@withContext

                    // Keeps digital products whose uid differs from uploadedUid: uid 7 with
                    // uploadedUid 7 is skipped, while uploadedUid 6 is uploaded again.
                    orderItems
                        .map { it.product }
                        .filterIsInstance<DigitalProduct>()
                        .filter { it.uid != it.uploadedUid }
                        .forEach {
                            when (it) {
                                is GiftCard -> {
                                    giftCardUploader.upload(
                                        giftCard = it,
                                        order = order,
                                        user = userProvider.user,
                                        api = galtedorApi,
                                        uploadHelper = uploadHelper,
                                        externalIdUpdater = externalIdUpdater
                                    )
                                }
                                else -> {
                                    require(false)
                                }
                            }
                        }
                } catch (error: OrderAlreadyPaidException) {
                    // Records the failure on the order carried by the exception, then rethrows;
                    // items after the failing one are not attempted.
                    orderRepository.updateOrderStatus(error.requestedOrder, OrderStatus.ORDER_ALREADY_PAID_FAILED)
                    throw error
                }
            }
        }
    }
}
