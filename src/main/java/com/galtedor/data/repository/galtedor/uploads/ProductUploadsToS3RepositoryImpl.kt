/*
 * syncProduct fills four per-product maps and lists under initMutex and then starts one transfer
 * per missing file: productsByItem, dataToUploadByProduct, pendingKeys and progressList.
 * UploadListener receives TransferUtility callbacks on the SDK's threads and moves their work onto
 * scope. Progress goes into progressList and is re-emitted; state changes go to
 * OnStateChangedTask. setFileAsUploaded writes the result to the database and removes the object
 * key from pendingKeys. checkAndSyncProduct then emits the finish event and clears the product's
 * entries once its set is empty. A transfer is tied to its product only through its object key,
 * which is matched against the product's directory prefix.
 */
package com.galtedor.data.repository.galtedor.uploads

import android.content.Context

import com.galtedor.account.Account
import com.galtedor.core.log.Logger
import com.galtedor.core.log.LogManager
import com.galtedor.data.repository.galtedor.settings.SettingsDataSource
import com.galtedor.domain.config.ApplicationConfig
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.productType
import com.galtedor.domain.model.toProductItem
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.product.toProductPage
import com.galtedor.domain.model.uploads.AlbumPagesToUpload
import com.galtedor.domain.model.uploads.DataToUpload
import com.galtedor.domain.model.uploads.PhotosToUpload
import com.galtedor.domain.model.uploads.SinglePrintPagesToUpload
import com.galtedor.domain.model.uploads.UploadStatus
import com.galtedor.domain.model.utils.InternetConnectivityTracker
import com.galtedor.data.repository.galtedor.product.ProductUploadUtils
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.ProductSyncer
import com.galtedor.domain.repository.galtedor.ProductUploadRepository
import com.galtedor.domain.repository.galtedor.ProductUploadState
import com.galtedor.editor.print.product.S3FileInfo
import com.galtedor.render.PageRenderer
import com.galtedor.ui.model.product.ProductItem
import com.galtedor.ui.screens.home.product.ProductUploadPhase
import com.galtedor.ui.utils.helpers.BucketKeyParser
import com.galtedor.ui.utils.helpers.S3UploadProgressCalculationHelper
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState

import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Phase two of a product upload: every photo and album page snapshot that is not uploaded yet is
 * sent to the S3 bucket through TransferUtility, under "<udid>/albums|singlePrints/<externalId>/".
 * A finished file is stored on the product (photo externalId, page uploadedUid), and
 * ProductUploadFinished is emitted once none of the product's files is left.
 */
class ProductUploadsToS3RepositoryImpl(
    private val awsS3: ApplicationConfig.AwsS3,
    private val context: Context,
    private val udid: String,
    private val account: Account,
    private val localProductsRepository: LocalProductsRepository,
    internal val s3PhotosSource: UploadTransferRepository,
    private val settingsRepository: SettingsDataSource,
    private val productUploadRepository: ProductUploadRepository,
    internal val connectivityTracker: InternetConnectivityTracker,
    private val snapshotStorage: SnapshotFileDataStorage,
    private val snapshotDir: File,
    private val pageRenderer: PageRenderer,
) : ProductSyncer {

    internal val logger: Logger = LogManager.instance.get("ProductUploadsToS3RepositoryImpl")

    /**
     * Uncaught failures of the launched jobs are only logged.
     */
    internal val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO + UnhandledExceptionHandler(CoroutineExceptionHandler, this)
    )

    /**
     * Held while uploads are started and while a transfer state change is handled.
     */
    internal val initMutex = Mutex()
    /**
     * This lock guards compound updates of progressList: replace in syncProduct, find-then-put in
     * onProgressChanged, and removeAll in forget.
     */
    internal val progressMutex = Mutex()

    /**
     * With no collector, a SharedFlow without replay drops what is emitted. With slow collectors,
     * up to 64 events are buffered before emit suspends.
     */
    internal val eventFlow = MutableSharedFlow<ProductUploadState>(extraBufferCapacity = 64)

    /**
     * Entries are added in registerObserver. They are removed when a file is stored as uploaded or
     * when removeProduct cancels its transfers.
     */
    internal val transferObservers = ConcurrentHashMap<TransferObserverId, TransferObserver>()
    internal val dataToUploadByProduct = ConcurrentHashMap<ProductItem, DataToUpload>()
    internal val progressList = CopyOnWriteArrayList<S3ProductFilesUploadProgressInfo>()

    /**
     * getProductForObserver searches only these values. A callback for a product not in this map
     * is therefore dropped.
     */
    private val productsByItem = ConcurrentHashMap<ProductItem, BaseProduct>()

    /**
     * Object keys still to be uploaded, by product.
     */
    private val pendingKeys = ConcurrentHashMap<ProductItem, MutableSet<String>>()

    internal val uploadListener = UploadListener(this)

    /**
     * A product's set leaves the map in forget, so this returns false once every known product has
     * finished or been removed.
     */
    override val isSyncing: Boolean
        get() = pendingKeys.values.any { it.isNotEmpty() }

    override fun getSyncStatusFlow(): Flow<ProductUploadState> = eventFlow

    /**
     * Takes back the transfers TransferUtility still holds, then starts the S3 phase of every
     * upload of the user that is running in that phase.
     */
    override suspend fun syncAll() {
        // Resumed transfers get the listener at once. Their callbacks find no product until
        // syncProduct below has stored it in productsByItem.
        initMutex.withLock {
            s3PhotosSource.resumableUploads.forEach { registerObserver(it) }
        }
        // The user id, which is null with no signed-in user, is passed to withSinglePrintId as it
        // is.
        val userId = account.user?.id
        productUploadRepository.getUploadInfos(productUploadRepository.getUploadInfoBuilder().withSinglePrintId(userId))
            .filter {
                // Only running, non-cancelled uploads in the S3 phase are resumed. Products are
                // synced one after another, because each syncProduct call waits for initMutex.
                !it.isCancelled && it.uploadPhase == ProductUploadPhase.P2_UPLOAD_PHOTOS_TO_S3 &&
                    it.status == UploadStatus.RUNNING
            }
            .forEach { info ->
                localProductsRepository.getProductByIdAndType(info.productId, info.productType)?.let { syncProduct(it) }
            }
    }

    /**
     * Brings the product's S3 transfers in line with its upload row: a cancelled (or removed)
     * upload has its transfers removed, any other starts the files not uploaded yet.
     */
    override suspend fun syncProduct(product: BaseProduct) {
        val productItem = product.toProductItem()
        val uploadInfo = productUploadRepository.getUploadInfo(
            productUploadRepository.getUploadInfoBuilder().withProductItem(productItem)
        )
        // removeProduct is called before initMutex is taken. Mutex is not reentrant, so calling it
        // from inside the lock below would deadlock.
        if (uploadInfo == null || uploadInfo.isCancelled) {
            removeProduct(product)
            return
        }
        initMutex.withLock {
            // The stored copy is preferred because it carries externalIds and uploaded uids
            // written by earlier transfers. The passed product is used only when none is stored.
            val storedProduct = localProductsRepository.getProductByIdAndType(productItem.productId, productItem.productType)
                ?: product
            val dataToUpload = createDataToUpload(storedProduct)
            productsByItem[productItem] = storedProduct
            dataToUploadByProduct[productItem] = dataToUpload

            val files = filesToUpload(storedProduct, dataToUpload)
            // The pending set is replaced, not merged, so a re-sync keeps only the keys still
            // missing now.
            pendingKeys[productItem] = ConcurrentHashMap.newKeySet<String>().apply { addAll(files.keys) }

            val totalBytes = S3UploadProgressCalculationHelper.calculateProductTotalBytes(dataToUpload, storedProduct, snapshotDir, udid)
            val uploadedBytes = S3UploadProgressCalculationHelper.calculateUploadedFileTotalBytes(dataToUpload, storedProduct, snapshotDir, udid)
            // The entry is rebuilt with an empty per-transfer map, so byte counts from earlier
            // transfers of this product are dropped.
            progressMutex.withLock {
                progressList.removeAll { it.productItem == productItem }
                progressList.add(S3ProductFilesUploadProgressInfo(productItem, totalBytes, uploadedBytes, ConcurrentHashMap()))
            }

            files.forEach { (key, file) ->
                // A transfer of the same object that is still going on is kept.
                val running = transferObservers.values.any {
                    // Matching by key keeps a second sync from starting a duplicate upload of one
                    // object. A failed or cancelled transfer is started again.
                    it.key == key && it.state != TransferState.FAILED && it.state != TransferState.CANCELED
                }
                if (!running) {
                    registerObserver(s3PhotosSource.uploadFile(awsS3.bucketId, key, file, uploadListener))
                }
            }
            logger.info("Sync product $productItem, ${files.size} files to upload")
            // With no files left, the set is empty and the finish event goes out here. For
            // example, an album whose photos all have externalIds and whose pages are all uploaded
            // finishes at once.
            checkAndSyncProduct(productItem, dataToUpload)
        }
    }

    /**
     * Cancels the product's transfers and forgets its upload.
     */
    override suspend fun removeProduct(product: BaseProduct) {
        val productItem = product.toProductItem()
        initMutex.withLock {
            // The stored product is preferred so that key matching uses the same product the
            // transfers were started for.
            val known = productsByItem[productItem] ?: product
            transferObservers.values.filter { belongsTo(it, known) }.forEach { observer ->
                observer.cleanTransferListener()
                // TransferUtility is cancelled by its int id, while both local maps are keyed by
                // TransferObserverId.
                s3PhotosSource.cancelTransfer(observer.id)
                transferObservers.remove(observer.observerId)
                uploadListener.activeObserverIds.remove(observer.observerId)
            }
            forget(productItem)
        }
    }

    /**
     * Listeners are detached and the scope is cancelled, but the transfers themselves are not
     * cancelled here, so TransferUtility can still hold them.
     */
    override fun close() {
        transferObservers.values.forEach { it.cleanTransferListener() }
        scope.cancel()
    }

    /**
     * The observer is put in the map before the listener is attached. A callback that arrives
     * right away therefore finds it.
     */
    internal fun registerObserver(observer: TransferObserver) {
        transferObservers[observer.observerId] = observer
        uploadListener.activeObserverIds.add(observer.observerId)
        observer.setTransferListener(uploadListener)
    }

    internal fun getProductForObserver(observer: TransferObserver): BaseProduct? =
        productsByItem.values.firstOrNull { belongsTo(observer, it) }

    /**
     * Object keys start with the product's directory, e.g. "<udid>/albums/42/".
     */
    private fun belongsTo(observer: TransferObserver, product: BaseProduct): Boolean =
        observer.key.startsWith(S3FileInfo.getPhotoDirectory(product, udid).removeSuffix("photos/"))

    /**
     * Stores the uploaded file on the product: a photo keeps its object key as externalId, a page
     * snapshot marks the page uploaded with its uid.
     */
    internal suspend fun setFileAsUploaded(observer: TransferObserver, dataToUpload: DataToUpload) {
        // When the product has been forgotten, this returns before the observer is removed or its
        // listener cleared.
        val product = getProductForObserver(observer) ?: return
        dataToUpload.photos.photosToUpload.firstOrNull {
            // A photo is matched by recomputing its object key and comparing it with the
            // transfer's key.
            S3FileInfo.createForPhoto(it, product, udid).getFullPath() == observer.key
        }?.let { photo ->
            localProductsRepository.updatePhotoExternalId(photo.id!!, observer.key)
        }
        if (dataToUpload is DataToUpload.AlbumProject) {
            val album = product.album()
            dataToUpload.albumPages.pagesToUpload.firstOrNull {
                S3FileInfo.create(album, it, udid).getFullPath() == observer.key
            }?.let { page ->
                localProductsRepository.updateAlbumPageUploadedUid(album.id!!, page.id!!, page.uid)
            }
        }
        // Removing the key is what lets checkAndSyncProduct see the product as done.
        pendingKeys[product.toProductItem()]?.remove(observer.key)
        transferObservers.remove(observer.observerId)
        uploadListener.activeObserverIds.remove(observer.observerId)
        observer.cleanTransferListener()
    }

    /**
     * Emits ProductUploadFinished once none of the product's files is left to upload.
     */
    internal suspend fun checkAndSyncProduct(productItem: ProductItem, dataToUpload: DataToUpload) {
        // Comparing with true makes a missing entry count as not finished. Because forget removes
        // the entry before emitting, a late second callback cannot emit ProductUploadFinished
        // again.
        if (pendingKeys[productItem]?.isEmpty() == true) {
            logger.info("All files of $productItem are uploaded, ${dataToUpload.photos.photosToUpload.size} photos")
            forget(productItem)
            eventFlow.emit(ProductUploadState.ProductUploadFinished(productItem))
        }
    }

    private suspend fun forget(productItem: ProductItem) {
        productsByItem.remove(productItem)
        dataToUploadByProduct.remove(productItem)
        pendingKeys.remove(productItem)
        progressMutex.withLock {
            progressList.removeAll { it.productItem == productItem }
        }
    }

    /**
     * The when is used as an expression, so it must cover every ProductType. A new type fails to
     * compile until it gets a branch here.
     */
    private suspend fun createDataToUpload(product: BaseProduct): DataToUpload =
        when (product.productType) {
            ProductType.ALBUM -> {
                val album = product.album()
                DataToUpload.AlbumProject(
                    photos = PhotosToUpload.from(ProductUploadUtils.getPhotosToUpload(album), true),
                    albumPages = AlbumPagesToUpload.from(album, settingsRepository.getLayouts(), true),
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

    /**
     * The photos without an externalId and, for albums, the snapshots of the pages not uploaded,
     * by object key. A missing snapshot is rendered and stored first, as wide as the screen.
     */
    private suspend fun filesToUpload(product: BaseProduct, dataToUpload: DataToUpload): Map<String, File> {
        // Insertion order is kept, so transfers start with photos and then pages. Two files with
        // one key would keep only the later one.
        val files = LinkedHashMap<String, File>()
        dataToUpload.photos.photosNotUploaded.forEach { photo ->
            files[S3FileInfo.createForPhoto(photo, product, udid).getFullPath()] =
                with(BucketKeyParser) { photo.convertToFile() }
        }
        if (dataToUpload is DataToUpload.AlbumProject) {
            val album = product.album()
            dataToUpload.albumPages.pagesNotUploaded.forEach { page ->
                val fileInfo = S3FileInfo.create(album, page, udid)
                // A stored snapshot is reused. Otherwise the page is rendered at the display's
                // width in pixels and stored before it is uploaded.
                val file = snapshotStorage.getFile(fileInfo.fileName, snapshotDir) ?: snapshotStorage.put(
                    fileInfo.fileName,
                    pageRenderer.renderPage(
                        context.resources.displayMetrics.widthPixels,
                        page.toProductPage(album, dataToUpload.albumPages.layouts),
                        false
                    ),
                    snapshotDir
                )
                files[fileInfo.getFullPath()] = file
            }
        }
        return files
    }

    /**
     * Receives the callbacks of every transfer. State changes are handled in order by
     * OnStateChangedTask; progress updates the product's byte counts.
     */
    class UploadListener(val impl: ProductUploadsToS3RepositoryImpl) : TransferListener {

        /**
         * Ids are added in registerObserver and removed when a transfer ends, succeeds or is
         * cancelled by removeProduct.
         */
        val activeObserverIds: MutableSet<TransferObserverId> = ConcurrentHashMap.newKeySet()

        /**
         * The delayed check for a lost connection, see OnStateChangedTask.
         */
        var uploadJob: Job? = null

        override fun onStateChanged(id: Int, state: TransferState) {
            // A transfer that ended is no longer active, so a failed one can be restarted.
            if (state == TransferState.COMPLETED || state == TransferState.FAILED || state == TransferState.CANCELED) {
                // Removal happens at once on the callback thread, before the launched task runs.
                activeObserverIds.remove(TransferObserverId(id))
            }
            impl.scope.launch {
                OnStateChangedTask(this@UploadListener, id, state, id).run()
            }
        }

        override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
            impl.scope.launch {
                // Callbacks for transfers, products or progress entries that are no longer known
                // are ignored silently.
                val observer = impl.transferObservers[TransferObserverId(id)] ?: return@launch
                val productItem = impl.getProductForObserver(observer)?.toProductItem() ?: return@launch
                val progress = impl.progressMutex.withLock {
                    val info = impl.progressList.find { it.productItem == productItem } ?: return@launch
                    // Each transfer's latest byte count overwrites its previous value, so repeated
                    // callbacks do not add up.
                    info.uploadingFileProgressList[TransferObserverId(id)] = bytesCurrent
                    info
                }
                // The event is emitted after the lock is released. The global sums read
                // progressList without the lock.
                impl.eventFlow.emit(
                    ProductUploadState.ProgressChange(
                        productItem = productItem,
                        bytesToUpload = progress.totalBytes,
                        uploadedBytes = progress.alreadyUploadedBytes + progress.uploadedBytes,
                        globalUploadedBytes = impl.progressList.sumOf { it.alreadyUploadedBytes } + impl.progressList.totalBytes,
                        globalBytesToUpload = impl.progressList.sumOfParts,
                    )
                )
            }
        }

        override fun onError(id: Int, ex: Exception) {
            // Only logged here; the state change callback for the same transfer handles the
            // failure.
            impl.logger.error(ex, "Transfer $id failed")
        }
    }

    companion object {
        /**
         * How long a transfer may wait for the network before the connection counts as lost.
         */
        const val NO_INTERNET_DELAY = 5000L
    }
}
