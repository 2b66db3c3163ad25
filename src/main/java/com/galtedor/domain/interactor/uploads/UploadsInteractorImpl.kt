/*
 * Hands back the coordinator's upload progress stream directly; params carries nothing and is
 * ignored.
 */
package com.galtedor.domain.interactor.uploads

import com.galtedor.data.repository.galtedor.uploads.UploadWorkerCoordinator

class UploadsInteractorImpl(private val uploadProductManager: UploadWorkerCoordinator) : UploadsInteractor {
    override fun execute(params: UploadsInteractor.UploadsParams) = uploadProductManager.observeUploadProgress()

}
