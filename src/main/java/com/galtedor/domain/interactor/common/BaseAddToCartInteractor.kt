/*
 * Provides the shared add-to-cart step for subclasses. It stores the order item for the current
 * user, syncs the product title, resumes the product upload and schedules reminders. All of this
 * runs inside a Single when it is subscribed. The steps run in sequence within one callable, so
 * any thrown error (missing user, unknown product type, absent stored product) fails the Single
 * before reminders are scheduled.
 */
package com.galtedor.domain.interactor.common

import androidx.annotation.CheckResult
import com.galtedor.account.Account
import com.galtedor.data.repository.galtedor.uploads.UploadWorkerCoordinator
import com.galtedor.device.notification.NotificationScheduler
import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.order.OrderItem
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import io.reactivex.Single
import kotlinx.coroutines.runBlocking

abstract class BaseAddToCartInteractor<T>(private val productRepository: LocalProductsRepository,
                                          private val galtedorAccount: Account,
                                          private val localNotificationSchedulerManager: NotificationScheduler,
                                          private val uploadProductManager: UploadWorkerCoordinator)
    : SingleInteractor<Pair<OrderItem?, Throwable?>, T> {

    private fun scheduleNotification(item: OrderItem) {
        localNotificationSchedulerManager.scheduleProductReminder(item.productId, item.productType)
        localNotificationSchedulerManager.scheduleCartReminder()
    }

    /**
     * Writes the new title only when it differs from the stored one. Albums update the title,
     * while single prints store it through setProductExternalId. Any other product type throws.
     */
    private fun renameProduct(product: BaseProduct, newTitle: String) {
        when (product) {
            is Album -> {
                val storedAlbum = productRepository.getAlbumById(product.id!!)!!
                if (storedAlbum.title != newTitle) {
                    productRepository.setProductTitle(storedAlbum.id!!, newTitle)
                }
            }
            is SinglePrint -> {
                val storedSinglePrint = productRepository.getSinglePrintById(product.id!!)!!
                if (storedSinglePrint.title != newTitle) {
                    productRepository.setProductExternalId(storedSinglePrint.id!!, newTitle)
                }
            }
            else -> throw IllegalStateException("Product type not recognized")
        }
    }

    /**
     * The returned Single does no work until it is subscribed, so callers must use its result.
     */
    @CheckResult
    protected fun addOrderItemToCart(cartItem: OrderItem,
                                     productTitle: String): Single<OrderItem> {
        return Single.fromCallable {
            // Requires a logged-in user with an id; otherwise the non-null assertion throws and
            // the Single errors.
            val userId = galtedorAccount.user!!.id!!
            val createdOrderItem = productRepository.addOrderItem(cartItem, userId)
            renameProduct(createdOrderItem.product, productTitle)
            // Waits for the upload of the product to be resumed before continuing.
            runBlocking {
                uploadProductManager.resumeProductUpload(createdOrderItem.product)
            }
            scheduleNotification(createdOrderItem)
            createdOrderItem
        }
    }

}
