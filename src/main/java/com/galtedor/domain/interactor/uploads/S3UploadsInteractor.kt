/*
 * Declares the use case that streams product upload states for the S3 sync.
 */
package com.galtedor.domain.interactor.uploads

import com.galtedor.domain.interactor.FlowInteractor
import com.galtedor.domain.repository.galtedor.ProductUploadState

interface S3UploadsInteractor : FlowInteractor<ProductUploadState, S3UploadsInteractor.S3UploadsParams> {

    class S3UploadsParams
}
