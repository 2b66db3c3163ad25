/*
 * Returns the syncer's status stream as it is, ignoring params and setting no scheduler.
 */
package com.galtedor.domain.interactor.uploads

import com.galtedor.domain.repository.galtedor.ProductSyncer

class S3UploadsInteractorImpl(private val productUploadsToS3Repository: ProductSyncer) : S3UploadsInteractor {
    override fun execute(params: S3UploadsInteractor.S3UploadsParams) = productUploadsToS3Repository.getSyncStatusFlow()

}
