package com.galtedor.core.utils

import com.galtedor.domain.model.uploads.ProductUploadInfo
import com.galtedor.domain.model.uploads.UploadStatus

/**
 * True while any upload is waiting or running and has not been cancelled.
 */
fun List<ProductUploadInfo>.hasActiveUploads(): Boolean =
    any { !it.isCancelled && (it.status == UploadStatus.PENDING || it.status == UploadStatus.RUNNING) }
