/*
 * Cancels one product's upload under the manager's mutex. It registers an upload listener for the
 * product and cancels both the unique server work and the content-update work. It syncs the
 * product through the S3 repository in between, then stops the upload service if it is no longer
 * needed.
 */
package com.galtedor.data.repository.galtedor.uploads

import androidx.work.WorkManager

import com.galtedor.device.uploads.CreateOrUpdateProductOnServerWork
import com.galtedor.device.uploads.UpdateProductContentWork
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.toProductItem

import kotlinx.coroutines.sync.withLock

internal suspend fun UploadProductManagerImpl.cancelProductUpload(product: BaseProduct) {
    // Holding the mutex keeps this sequence from interleaving with other manager operations that
    // lock the same mutex.
    mutex.withLock {
        productUploadsRepository.addUploadListener(productUploadsRepository.getUploadInfoBuilder().withProductItem(product.toProductItem()))
        // The first element of the pair returned by createRequest is the unique work name, so only
        // the name is needed to cancel the work.
        WorkManager.getInstance(context).cancelUniqueWork(CreateOrUpdateProductOnServerWork.createRequest(product.toProductItem()).first)
        productUploadsToS3Repository.syncProduct(product)
        WorkManager.getInstance(context).cancelUniqueWork(UpdateProductContentWork.createWorkRequest(product.toProductItem()).first)
        stopUploadProductsServiceIfIsNeeded()
    }
}
