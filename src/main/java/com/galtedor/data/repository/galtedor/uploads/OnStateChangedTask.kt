/*
 * Handles one S3 transfer state change for a product photo upload while holding the repository's
 * initMutex. It finds the observer by observerId and the product behind it, then branches on the
 * state. A completed transfer records the file and checks the product. A failure zeroes the
 * progress, emits an error and retries the transfer. Waiting for network schedules a delayed
 * internet check. Shared repository state is reached through the listener's impl.
 */
package com.galtedor.data.repository.galtedor.uploads

import com.galtedor.domain.model.toProductItem
import com.galtedor.domain.repository.galtedor.ProductUploadState
import com.galtedor.ui.model.product.ProductItem
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

class OnStateChangedTask(
    private val listener: ProductUploadsToS3RepositoryImpl.UploadListener,
    private val observerId: Int,
    private val state: TransferState,
    private val uploadIndex: Int,
) {
    /**
     * This is a getter, so each access reads listener.impl again rather than keeping a copy.
     */
    private val impl: ProductUploadsToS3RepositoryImpl
        get() = listener.impl

    /**
     * Only the FAILED branch calls this, while initMutex is held; productItem is used for the log
     * only.
     */
    private fun resetPhotoState(productItem: ProductItem) {
        impl.apply {
            // Restart the transfer only if it is not already active
            if (!listener.activeObserverIds.contains(TransferObserverId(observerId))) {
                // A null result from retryFailedTransfer leaves nothing registered for this transfer.
                s3PhotosSource.retryFailedTransfer(observerId, impl.uploadListener)?.let { observer ->
                    registerObserver(observer)
                }

                // This logs whenever a retry was attempted, even if retryFailedTransfer returned
                // null.
                logger.info("Reset photo state $uploadIndex - $productItem")
            }
        }
    }

    /**
     * Holding initMutex for the whole body keeps this handling from interleaving with other code
     * that takes the same lock. progressMutex is only ever taken inside it.
     */
    suspend fun run() {
        impl.apply {
            initMutex.withLock {
                // The return leaves run entirely and skips the final log; withLock still releases
                // the mutex because it unlocks in a finally block.
                val observer = transferObservers[TransferObserverId(observerId)] ?: run {
                    logger.warning("Observer not found, this item will be stuck")
                    return
                }
                // If no product maps to this observer, no branch runs, but the final log is still
                // written.
                getProductForObserver(observer)?.let {
                    val productItem = it.toProductItem()
                    when (state) {
                        TransferState.COMPLETED -> {
                            // The lookup is keyed by ProductItem, so it depends on ProductItem
                            // equality.
                            dataToUploadByProduct[productItem]?.let {
                                setFileAsUploaded(
                                    observer,
                                    it,
                                )
                                // This is called after setFileAsUploaded, with the same upload
                                // data.
                                checkAndSyncProduct(productItem, it)
                            } ?: run {
                                logger.error("Photo uploaded but the dataToUpload was not find. key: ${observer.key}")
                            }
                        }
                        TransferState.FAILED -> {
                            logger.info("Failed state of upload $uploadIndex - $productItem")
                            // Set the progress to 0 as a visual cue the upload failed
                            progressList.find { progress ->
                                progress.productItem == it.toProductItem()
                            }?.let { imageUpload ->
                                progressMutex.withLock {
                                    // The progress entry is keyed by uploadIndex wrapped as a
                                    // TransferObserverId, not by observerId.
                                    imageUpload.uploadingFileProgressList[TransferObserverId(uploadIndex)] =
                                        0L
                                }
                            }
                            // The error event is emitted before the retry in resetPhotoState is
                            // attempted.
                            eventFlow.emit(
                                ProductUploadState.ProductUploadError(
                                    productItem,
                                    UploadFailedS3Exception(
                                        IllegalStateException(
                                            "Failed state of upload $uploadIndex",
                                        ),
                                    ),
                                ),
                            )
                            resetPhotoState(productItem)
                        }
                        TransferState.WAITING_FOR_NETWORK -> {
                            // Cancelling the previous job restarts the delay, so repeated waiting
                            // states produce at most one pending check.
                            listener.uploadJob?.cancel()
                            listener.uploadJob = scope.launch {
                                // Give it some time to be an actual error state. Else consider there is no internet
                                delay(ProductUploadsToS3RepositoryImpl.NO_INTERNET_DELAY)
                                // The launched job runs after initMutex is released. It emits only
                                // if the device is still offline once NO_INTERNET_DELAY has
                                // passed.
                                if (!connectivityTracker.isInternetConnected()) {
                                    eventFlow.emit(ProductUploadState.InternetError(productItem))
                                }
                            }
                        }
                        else -> {
                            // All other states are only logged.
                            logger.info("State of upload $uploadIndex is:, $state")
                        }
                    }
                }

                logger.info("onStateChanged: $uploadIndex - ${observer.key} $state")
            }
        }
    }
}
