package com.galtedor.data.repository.galtedor.uploads

import android.content.Context

import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager

import com.galtedor.core.log.Logger
import com.galtedor.core.log.LogManager
import com.galtedor.device.notification.NotificationSender
import com.galtedor.device.uploads.CreateOrUpdateProductOnServerWork
import com.galtedor.device.uploads.RecoveryInternetConnectionWork
import com.galtedor.domain.exception.api.AlbumUploadLimitExceedException
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.externalId
import com.galtedor.domain.model.productType
import com.galtedor.domain.model.toProductItem
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.uploads.ProductUploadInfo
import com.galtedor.domain.model.uploads.UploadStatus
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.ProductSyncer
import com.galtedor.domain.repository.galtedor.ProductUploadRepository
import com.galtedor.domain.repository.galtedor.ProductUploadRepository.UploadInfoUpdate
import com.galtedor.domain.repository.galtedor.ProductUploadState
import com.galtedor.domain.repository.galtedor.getProgressPercent
import com.galtedor.editor.print.product.S3FileInfo
import com.galtedor.ui.model.product.ProductItem
import com.galtedor.ui.screens.home.product.ProductUploadPhase
import com.galtedor.ui.utils.helpers.S3UploadProgressCalculationHelper

import java.io.File
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

import kotlin.time.ExperimentalTime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * Runs a product upload through its three phases: P1 creates or updates the product on the server
 * (CreateOrUpdateProductOnServerWork), P2 uploads its photos and page snapshots to S3 (the
 * ProductSyncer) and P3 sends the product content (UpdateProductContentWork). The phase and the
 * status of every upload are kept in the product upload rows.
 */
class UploadProductManagerImpl(
    internal val context: Context,
    private val snapshotDirectory: File,
    private val udid: String,
    private val localProductsRepository: LocalProductsRepository,
    internal val productUploadsRepository: ProductUploadRepository,
    productSyncer: ProductSyncer,
    private val snapshotFileDataStorage: SnapshotFileDataStorage,
    private val notificationSender: NotificationSender,
) : UploadWorkerCoordinator {

    internal val logger: Logger = LogManager.instance.get("UploadProductManagerImpl")

    /**
     * Taken by the cancellation steps so they do not interleave with other upload steps.
     */
    internal val mutex = Mutex()

    internal val productUploadsToS3Repository: ProductSyncer = productSyncer

    /**
     * Uncaught failures of the launched jobs are only logged.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + UnhandledErrorHandler(this))

    /**
     * The last change is replayed, so a screen that starts observing sees the current state; a finished upload
     * clears it, as its last progress still lists that upload running.
     */
    private val uploadStatusFlow = MutableSharedFlow<UploadStatusChange>(replay = 1)

    /**
     * Products whose upload is running in this process, by product item.
     */
    private val productsInUpload = ConcurrentHashMap<ProductItem, BaseProduct>()

    /**
     * Products whose upload row is marked cancelled.
     */
    internal val cancelledProducts: List<ProductItem>
        get() = allUploadInfos().filter { it.isCancelled }
            .map { ProductItem(it.productId, it.productType) }

    private fun allUploadInfos(): List<ProductUploadInfo> =
        productUploadsRepository.getUploadInfos(
            productUploadsRepository.getUploadInfoBuilder().withSinglePrintId(null)
        )

    private fun getUploadInfo(productItem: ProductItem): ProductUploadInfo? =
        productUploadsRepository.getUploadInfo(
            productUploadsRepository.getUploadInfoBuilder().withProductItem(productItem)
        )

    private fun getProduct(productItem: ProductItem): BaseProduct? =
        localProductsRepository.getProductByIdAndType(productItem.productId, productItem.productType)

    /**
     * Starts following the S3 upload states and brings the S3 uploads of the stored products
     * back.
     */
    override fun init() {
        scope.launch {
            manageProductUploadChange()
        }
        scope.launch {
            productUploadsToS3Repository.syncAll()
        }
    }

    override fun observeUploadProgress(): Flow<UploadStatusChange> = uploadStatusFlow

    /**
     * Cancels any upload of the product and puts it back to the first phase, so its next upload
     * starts from the beginning.
     */
    override suspend fun prepareProductUpload(baseProduct: BaseProduct) {
        cancelProductUpload(baseProduct)
        productsInUpload.remove(baseProduct.toProductItem())
        invokeChangeProductPhase(ProductUploadPhase.P1_CREATE_OR_UPDATE_PRODUCT, baseProduct)
        // A PENDING row is the one the next queueing of the product takes back and un-cancels.
        updateProductUploadInfoStatus(baseProduct.toProductItem(), UploadStatus.PENDING)
        removeSnapshots(baseProduct)
    }

    /**
     * Queues the product upload (which clears a cancelled mark) and continues it from the phase
     * its upload row holds, or from the first one.
     */
    override suspend fun resumeProductUpload(baseProduct: BaseProduct) {
        val uploadInfo = when (baseProduct.productType) {
            ProductType.ALBUM -> productUploadsRepository.getAlbumUploadInfo(baseProduct.album(), false)
            ProductType.SINGLE_PRINT -> productUploadsRepository.getSinglePrintUploadInfo(baseProduct.singlePrint(), false)
        }
        productsInUpload[baseProduct.toProductItem()] = baseProduct
        UploadServiceManager.startUploadService(context, notificationSender.buildNotificationData(uploadInfo.progress))
        // A finished upload starts again from the first phase, as does a product the server does not
        // hold (not yet, or no more after a full refresh cleared its external id).
        val phase = if (uploadInfo.status == UploadStatus.COMPLETE || getProduct(baseProduct.toProductItem())?.externalId == null) {
            ProductUploadPhase.P1_CREATE_OR_UPDATE_PRODUCT
        } else {
            uploadInfo.uploadPhase
        }
        when (phase) {
            ProductUploadPhase.P1_CREATE_OR_UPDATE_PRODUCT -> phaseOneCreateOrUpdateProduct(baseProduct)
            ProductUploadPhase.P2_UPLOAD_PHOTOS_TO_S3 -> phaseTwoUploadPhotosToS3(baseProduct)
            ProductUploadPhase.P3_UPDATE_PRODUCT_CONTENT -> phaseThreeUpdateProductContent(baseProduct)
        }
    }

    private suspend fun phaseOneCreateOrUpdateProduct(product: BaseProduct) {
        invokeChangeProductPhase(ProductUploadPhase.P1_CREATE_OR_UPDATE_PRODUCT, product)
        CreateOrUpdateProductOnServerWork.createRequest(product.toProductItem()).let { (tag, request) ->
            WorkManager.getInstance(context).enqueueUniqueWork(tag, ExistingWorkPolicy.REPLACE, request)
        }
        markCurrentUploadAsRunning(product)
    }

    private suspend fun phaseTwoUploadPhotosToS3(product: BaseProduct) {
        invokeChangeProductPhase(ProductUploadPhase.P2_UPLOAD_PHOTOS_TO_S3, product)
        markCurrentUploadAsRunning(product)
        productUploadsToS3Repository.syncProduct(product)
    }

    /**
     * Phase one reports the product created on the server: the upload goes on with the S3 phase,
     * or is marked failed.
     */
    override suspend fun createProductOnServerWorkerStarted(productItem: ProductItem, error: Throwable?) {
        val product = getProduct(productItem) ?: return
        if (error != null) {
            updateProductUploadInfoStatus(productItem, UploadStatus.FAILED, error)
            uploadStatusFlow.emit(UploadStatusChange.SomeUploadsFailed(Date()))
            return
        }
        phaseTwoUploadPhotosToS3(product)
    }

    /**
     * Called by both workers. Without an error, a product still in the first phase goes on with
     * the S3 upload and a product in the last phase is finished. With an error, the failure is
     * reported and the upload service stops when nothing else is running.
     */
    override suspend fun updateProductContentWorkerFinished(productItem: ProductItem, error: Throwable?) {
        if (error != null) {
            logger.error(error, "Upload worker of $productItem failed")
            updateProductUploadInfoStatus(productItem, UploadStatus.FAILED, error)
            uploadStatusFlow.emit(UploadStatusChange.SomeUploadsFailed(Date()))
            stopUploadProductsServiceIfIsNeeded()
            return
        }
        val product = getProduct(productItem) ?: return
        when (getUploadInfo(productItem)?.uploadPhase) {
            ProductUploadPhase.P1_CREATE_OR_UPDATE_PRODUCT -> phaseTwoUploadPhotosToS3(product)
            else -> finishProductUpload(product)
        }
    }

    /**
     * Marks the upload complete, then removes its upload row (the delete clears the product's
     * uploading flag), deletes the page snapshots that were uploaded and stops the upload service
     * when no other upload runs.
     */
    override suspend fun finishProductUpload(baseProduct: BaseProduct) {
        val productItem = baseProduct.toProductItem()
        productsInUpload.remove(productItem)
        productUploadsRepository.updateUploadInfo(
            productUploadsRepository.getUploadInfoBuilder().withProductItem(productItem),
            UploadInfoUpdate(UploadStatus.COMPLETE, 100, 0L, null, null, ProductUploadPhase.P3_UPDATE_PRODUCT_CONTENT)
        )
        productUploadsRepository.removeUploadListener(productUploadsRepository.getUploadInfoBuilder().withProductItem(productItem))
        uploadStatusFlow.resetReplayCache()
        removeSnapshots(baseProduct)
        stopUploadProductsServiceIfIsNeeded()
    }

    /**
     * Called when the connection comes back: every upload that can be resumed is resumed, oldest
     * first.
     */
    override fun resetUploadState() {
        scope.launch {
            allUploadInfos()
                .filter { !it.isCancelled && shouldResumeUpload(it) }
                .sortedWith(UpdateDateComparator())
                .forEach { info ->
                    getProduct(ProductItem(info.productId, info.productType))?.let { resumeProductUpload(it) }
                }
        }
    }

    /**
     * Writes the status, keeping the phase the row holds. The album upload limit is stored with
     * its own error code, so that upload is not resumed.
     */
    override suspend fun updateProductUploadInfoStatus(
        productItem: ProductItem,
        uploadStatus: UploadStatus,
        error: Throwable?
    ) {
        val phase = getUploadInfo(productItem)?.uploadPhase ?: ProductUploadPhase.P1_CREATE_OR_UPDATE_PRODUCT
        val errorCode = if (error is AlbumUploadLimitExceedException) {
            ProductUploadInfo.ERROR_CODE_ALBUM_UPLOAD_LIMIT_EXCEEDED
        } else {
            null
        }
        productUploadsRepository.updateUploadInfo(
            productUploadsRepository.getUploadInfoBuilder().withProductItem(productItem),
            UploadInfoUpdate(uploadStatus, null, null, error?.message, errorCode, phase)
        )
    }

    /**
     * Stores the phase on the product and on its upload row.
     */
    internal fun invokeChangeProductPhase(phase: ProductUploadPhase, product: BaseProduct) {
        val productItem = product.toProductItem()
        localProductsRepository.setUploadPhase(phase, productItem.productId, productItem.productType)
        productUploadsRepository.updateUploadInfo(
            productUploadsRepository.getUploadInfoBuilder().withProductItem(productItem),
            UploadInfoUpdate(null, null, null, null, null, phase)
        )
    }

    internal suspend fun markCurrentUploadAsRunning(product: BaseProduct) {
        updateProductUploadInfoStatus(product.toProductItem(), UploadStatus.RUNNING)
    }

    /**
     * Stops the S3 transfer service once no upload is pending or running.
     */
    internal fun stopUploadProductsServiceIfIsNeeded() {
        val running = allUploadInfos().any {
            !it.isCancelled && (it.status == UploadStatus.RUNNING || it.status == UploadStatus.PENDING)
        }
        if (!running) {
            UploadServiceManager.stopUploadService(context)
        }
    }

    /**
     * A state can arrive for a product this process has not started, e.g. a transfer resumed after
     * a restart; the product is then loaded from the local repository.
     */
    internal fun loadProductUploadIfNeeded(productItem: ProductItem) {
        if (!productsInUpload.containsKey(productItem)) {
            getProduct(productItem)?.let { productsInUpload[productItem] = it }
        }
    }

    internal suspend fun manageProductUploadError(status: ProductUploadState.ProductUploadError) {
        logger.error(status.error, "S3 upload of ${status.productItem} failed")
        updateProductUploadInfoStatus(status.productItem, UploadStatus.FAILED, status.error)
        uploadStatusFlow.emit(UploadStatusChange.SomeUploadsFailed(Date()))
    }

    /**
     * Stores the product's progress and sends the progress of all uploads with the speed and the
     * remaining time.
     */
    @OptIn(ExperimentalTime::class)
    internal suspend fun manageProductProgressChange(status: ProductUploadState.ProgressChange) {
        val progress = status.getProgressPercent().toInt()
        val phase = getUploadInfo(status.productItem)?.uploadPhase ?: ProductUploadPhase.P2_UPLOAD_PHOTOS_TO_S3
        // The speed is sampled first, so the estimate of the bytes left uses the current speed.
        val speed = S3UploadProgressCalculationHelper.sampleBytesPerSecond(status.globalUploadedBytes)
        val remaining = S3UploadProgressCalculationHelper.estimateRemainingTime(status.globalBytesToUpload)
        productUploadsRepository.updateUploadInfo(
            productUploadsRepository.getUploadInfoBuilder().withProductItem(status.productItem),
            UploadInfoUpdate(null, progress, remaining.inWholeMilliseconds, null, null, phase)
        )
        val totalProgress = if (status.globalBytesToUpload == 0L) {
            100
        } else {
            (status.globalUploadedBytes * 100 / status.globalBytesToUpload).toInt()
        }
        uploadStatusFlow.emit(
            UploadStatusChange.UploadListProgressChange(
                totalUploadProgress = totalProgress,
                totalUploadSpeed = speed,
                totalUploadRemainingTime = remaining,
                uploadWithBadConnection = S3UploadProgressCalculationHelper.isTransferSlow(status.globalUploadedBytes),
                productUploadInfos = allUploadInfos().filter { it.status == UploadStatus.RUNNING }
            )
        )
        notificationSender.showNotification(notificationSender.buildNotificationData(totalProgress))
    }

    /**
     * All files of the product are on S3: the last phase sends its content.
     */
    internal suspend fun manageProductPhotosUploadFinished(status: ProductUploadState.ProductUploadFinished) {
        val product = productsInUpload[status.productItem] ?: getProduct(status.productItem) ?: return
        phaseThreeUpdateProductContent(product)
    }

    /**
     * Reports the lost connection and schedules the work that resets the uploads once it is back.
     */
    internal suspend fun handleNoInternetConnection(productItem: ProductItem) {
        logger.info("No internet connection while uploading $productItem")
        uploadStatusFlow.emit(UploadStatusChange.LostInternetConnection())
        RecoveryInternetConnectionWork.buildWorkRequest().let { (name, request) ->
            WorkManager.getInstance(context).enqueueUniqueWork(name, ExistingWorkPolicy.KEEP, request)
        }
    }

    /**
     * Page snapshots are named as they are on S3, so they can be found again from the album.
     */
    private suspend fun removeSnapshots(product: BaseProduct) {
        if (product.productType == ProductType.ALBUM && product.album().externalId != null) {
            product.album().pages.forEach { page ->
                snapshotFileDataStorage.remove(S3FileInfo.create(product.album(), page, udid).fileName, snapshotDirectory)
            }
        }
    }
}
