/*
 * Collects sync-status events from the S3 upload repository and sends each one to a handler for
 * its state. Events for cancelled products are dropped. For all other events, the product's upload
 * record is loaded if needed before the event is handled.
 */
package com.galtedor.data.repository.galtedor.uploads

import com.galtedor.domain.repository.galtedor.ProductUploadState

import kotlinx.coroutines.flow.collect

internal suspend fun UploadProductManagerImpl.manageProductUploadChange() {
    // collect suspends the caller for as long as the status flow keeps emitting.
    productUploadsToS3Repository.getSyncStatusFlow()
        .collect { status ->
            handleProductUploadState(status)
        }
}

private suspend fun UploadProductManagerImpl.handleProductUploadState(status: ProductUploadState) {
    val product = status.productItem
    // This check runs before loadProductUploadIfNeeded, so a cancelled product is not loaded again
    // by a late event.
    if (cancelledProducts.contains(product)) {
        logger.info("Product upload was cancelled, the status change is ignored.")
        return
    }
    loadProductUploadIfNeeded(status.productItem)

    // Used as an expression so that every state must be handled
    return when (status) {
        is ProductUploadState.ProductUploadError -> manageProductUploadError(status)
        is ProductUploadState.ProgressChange -> manageProductProgressChange(status)
        is ProductUploadState.ProductUploadFinished -> manageProductPhotosUploadFinished(status)
        is ProductUploadState.InternetError -> handleNoInternetConnection(status.productItem)
    }
}
