/*
 * Declares how a product upload moves through its worker steps: preparing, resuming and finishing
 * the upload, recording status and errors for each product item, and resetting state. Status
 * changes are streamed as a Flow.
 */
package com.galtedor.data.repository.galtedor.uploads

import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.uploads.UploadStatus
import com.galtedor.ui.model.product.ProductItem

import kotlinx.coroutines.flow.Flow

interface UploadWorkerCoordinator {

    suspend fun prepareProductUpload(baseProduct: BaseProduct)

    /**
     * error defaults to null, so a caller reporting success can leave it out.
     */
    suspend fun updateProductContentWorkerFinished(
        productItem: ProductItem,
        error: Throwable? = null
    )

    suspend fun finishProductUpload(baseProduct: BaseProduct)
    fun resetUploadState()

    suspend fun resumeProductUpload(baseProduct: BaseProduct)

    /**
     * Streams the upload status changes; UploadsInteractor hands this flow on unchanged.
     */
    fun observeUploadProgress(): Flow<UploadStatusChange>

    /**
     * Records a new status for the item's upload; an error can be passed along with the status.
     */
    suspend fun updateProductUploadInfoStatus(
        productItem: ProductItem,
        uploadStatus: UploadStatus,
        error: Throwable? = null
    )

    fun init()

    suspend fun createProductOnServerWorkerStarted(
        productItem: ProductItem,
        error: Throwable? = null
    )
}
