/*
 * Decides from a stored upload's status and error code whether it should be resumed.
 */
package com.galtedor.data.repository.galtedor.uploads

import com.galtedor.domain.model.uploads.ProductUploadInfo
import com.galtedor.domain.model.uploads.UploadStatus

fun shouldResumeUpload(productUploadInfo: ProductUploadInfo) =
    productUploadInfo.isResumableUpload()

/**
 * True for CANCELED, RUNNING or PENDING, and for FAILED with any error code except 30; FAILED with
 * code 30 gives false.
 */
private fun ProductUploadInfo.isResumableUpload() =
    (status == UploadStatus.FAILED &&
            errorCode != 30) ||
            status in listOf(
        UploadStatus.CANCELED, UploadStatus.RUNNING, UploadStatus.PENDING
    )
