/*
 * Pushes the current content of one locally stored album or single print to the server as a
 * WorkManager coroutine worker. doWork reads the product id and type from its input data, loads
 * the product and its order, and builds the photos and pages to send on the IO dispatcher. It then
 * passes them to the order repository along with layouts, the session user and the device udid. On
 * success the upload coordinator is told the worker finished and the product's uploaded uid is
 * stored; on failure the upload is marked FAILED and the worker either stops or retries. The
 * companion builds the request and the name that schedule this worker.
 */
package com.galtedor.device.uploads

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.galtedor.account.Account
import com.galtedor.core.log.Logger
import com.galtedor.core.log.LogManager
import com.galtedor.data.repository.galtedor.product.ProductUploadUtils
import com.galtedor.data.repository.galtedor.settings.SettingsDataSource
import com.galtedor.data.repository.galtedor.uploads.UploadWorkerCoordinator
import com.galtedor.data.rest.galtedor.GaltedorApi
import com.galtedor.device.helpers.PhotoMetadataHelper
import com.galtedor.device.udid.UdidProvider
import com.galtedor.domain.exception.api.AlbumUploadLimitExceedException
import com.galtedor.domain.exception.api.GaltedorApiException
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.productType
import com.galtedor.domain.model.toProductItem
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.uploads.AlbumPagesToUpload
import com.galtedor.domain.model.uploads.DataToUpload
import com.galtedor.domain.model.uploads.PhotosToUpload
import com.galtedor.domain.model.uploads.SinglePrintPagesToUpload
import com.galtedor.domain.model.uploads.UploadStatus
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.OrderRepository
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import com.galtedor.ui.model.product.ProductItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

/**
 * Updates product content on server.
 */
internal class UpdateProductContentWork(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams), KoinComponent {
    /**
     * Each dependency is resolved lazily from Koin on first access, so nothing is looked up until
     * doWork needs it.
     */
    private val productRepository: LocalProductsRepository by inject()
    private val galtedorRepository: ProductSettingsRepository by inject()
    private val sessionManager: Account by inject()
    private val api: GaltedorApi by inject()
    private val settingsRepository: SettingsDataSource by inject()
    private val productUploadRepository: OrderRepository by inject()
    private val uploadRepository: UploadWorkerCoordinator by inject()
    private val udidProvider: UdidProvider by inject()

    private val logger: Logger = LogManager.instance.get("UpdateProductContentWork")

    override suspend fun doWork(): Result {
        // These keys match those written by createWorkRequest; a missing id makes the cast throw
        // before any upload state is touched.
        val productId = inputData.keyValueMap["PRODUCT_ID_KEY"] as Long
        // Any type name other than ALBUM, including an unknown one, is treated as SINGLE_PRINT.
        val productType =
            if (inputData.keyValueMap["PRODUCT_TYPE_KEY"] as String == ProductType.ALBUM.name) {
                ProductType.ALBUM
            } else {
                ProductType.SINGLE_PRINT
            }
        // This exception is thrown outside the try below, so it leaves doWork directly instead of
        // being turned into a retry.
        val product = productRepository.getProductByIdAndType(productId, productType)
            ?: throw IllegalArgumentException("Product not found")
        // Only albums are passed through validateAlbum; other products, or a null result from it,
        // fall back to the loaded product.
        val preparedProduct = (product as? Album)?.let { PhotoMetadataHelper.validateAlbum(it) }
            ?: product
        val order = productRepository.getOrderByProduct(productId, productType)
        // Without an order there is nothing to update, so the worker reports success to stop
        // WorkManager retrying; errors from prepareProductUpload are ignored.
        if (order == null) {
            logger.error("Order not found, cancel product upload")
            try {
                uploadRepository.prepareProductUpload(preparedProduct)
            } catch (_: Throwable) {
            }
            return Result.success()
        }
        // Both the content and the layouts are gathered before the try, so a failure here also
        // escapes the retry handling.
        val dataToUpload = getProductContentToUpload(preparedProduct)
        val layouts = galtedorRepository.getLayouts(galtedorRepository.provider.allLayouts())
        var workerError: Throwable? = null
        try {
            val udid = udidProvider.udid
            updateProductContentToServer(
                productType,
                preparedProduct,
                order,
                layouts,
                dataToUpload,
                udid,
            )
            // The product is marked uploaded only after the server update returns without
            // throwing: its uid then is the content the server holds. The upload is finished first
            // (its row removed, which clears the product's uploading flag), so the change to the
            // product that marking it uploaded reports carries both.
            val productItem = preparedProduct.toProductItem()
            uploadRepository.updateProductContentWorkerFinished(productItem)
            when (productType) {
                // The stored uid comes from the product as loaded, not from the validated copy
                // that was uploaded.
                ProductType.ALBUM -> productRepository.updateAlbumUploadedUid(productId, product.uid)
                ProductType.SINGLE_PRINT -> productRepository.updateSinglePrintUploadedUid(productId, product.uid)
            }
            return Result.success()
        } catch (throwable: Throwable) {
            workerError = throwable
        }
        // Errors while reporting the failure are swallowed, so the result still depends only on
        // the original workerError.
        try {
            val productItem = preparedProduct.toProductItem()
            uploadRepository.updateProductUploadInfoStatus(
                productItem,
                UploadStatus.FAILED,
                workerError,
            )
            uploadRepository.updateProductContentWorkerFinished(productItem, workerError)
        } catch (_: Throwable) {
        }
        // API errors and the album upload limit are treated as final and stop the work; any other
        // error, such as a network failure or a missing session user, asks WorkManager to run it
        // again.
        return if (workerError is GaltedorApiException || workerError is AlbumUploadLimitExceedException) {
            Result.failure()
        } else {
            Result.retry()
        }
    }

    /**
     * Chooses the branch by the product's own type and builds the photo list and page data that
     * the server call needs. Album pages use the layouts from settingsRepository, which differ
     * from the provider layouts that doWork passes to the server.
     */
    private suspend fun getProductContentToUpload(product: BaseProduct): DataToUpload {
        return withContext(Dispatchers.IO) {
            when (product.productType) {
                ProductType.ALBUM -> {
                    val layouts = settingsRepository.getLayouts()
                    val album = product.album()
                    DataToUpload.AlbumProject(
                        photos = PhotosToUpload.from(ProductUploadUtils.getPhotosToUpload(album), true),
                        albumPages = AlbumPagesToUpload.from(album, layouts, true),
                    )
                }

                ProductType.SINGLE_PRINT -> {
                    val singlePrint = product.singlePrint()
                    DataToUpload.SinglePrintProject(
                        photos = PhotosToUpload.from(ProductUploadUtils.getSinglePrintPhotosToUpload(singlePrint), true),
                        singlePrintPages = SinglePrintPagesToUpload.from(singlePrint, true),
                    )
                }
            }
        }
    }

    /**
     * Casts dataToUpload to the subtype that matches productType, so it relies on
     * getProductContentToUpload having produced content for the same type. The udid is only sent
     * for albums. A null session user throws here, and doWork then reports it as a retryable
     * failure.
     */
    private suspend fun updateProductContentToServer(
        productType: ProductType,
        product: BaseProduct,
        order: Order,
        layouts: List<Layout>,
        dataToUpload: DataToUpload,
        udid: String,
    ) {
        withContext(Dispatchers.IO) {
            when (productType) {
                ProductType.ALBUM -> {
                    val album = product.album()
                    val user = sessionManager.user!!
                    productUploadRepository.uploadAlbumProject(
                        album,
                        order,
                        layouts,
                        user,
                        api,
                        dataToUpload as DataToUpload.AlbumProject,
                        udid,
                    )
                }

                ProductType.SINGLE_PRINT -> {
                    val print = product.singlePrint()
                    val user = sessionManager.user!!
                    productUploadRepository.uploadSinglePrintProject(
                        print,
                        order,
                        layouts,
                        user,
                        api,
                        dataToUpload as DataToUpload.SinglePrintProject,
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Builds a one-time request that runs only while a network is connected and starts with no
         * initial delay. The product id and type are stored under the keys that doWork reads back.
         */
        @Suppress("MagicNumber")
        fun createWorkRequest(productItem: ProductItem): Pair<String, OneTimeWorkRequest> {
            val constraints =
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            val constructionData =
                workDataOf(
                    "PRODUCT_ID_KEY" to productItem.productId,
                    "PRODUCT_TYPE_KEY" to productItem.productType.name,
                )
            val delayCreation = 0L
            // With LINEAR backoff each retry waits this many seconds times the attempt count, so
            // the waits are 10 s, 20 s, 30 s and so on.
            val backoffDelay = 10L
            // The name pairs the product id with its type, for example
            // "update_product_content_on_server:42-ALBUM", so an album and a single print with the
            // same id get different names.
            return "update_product_content_on_server:${productItem.productId}-${productItem.productType}" to
                OneTimeWorkRequestBuilder<UpdateProductContentWork>()
                    .setInitialDelay(delayCreation, TimeUnit.MILLISECONDS)
                    .setConstraints(constraints)
                    .setInputData(constructionData)
                    .setBackoffCriteria(BackoffPolicy.LINEAR, backoffDelay, TimeUnit.SECONDS)
                    .build()
        }
    }
}
