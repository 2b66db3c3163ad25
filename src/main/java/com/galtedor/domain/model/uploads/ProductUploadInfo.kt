/*
 * Snapshot of one product's upload: status, cancellation, progress, estimated duration, error
 * details and phase.
 */
package com.galtedor.domain.model.uploads

import com.galtedor.domain.model.product.ProductType
import com.galtedor.ui.screens.home.product.ProductUploadPhase

data class ProductUploadInfo(
    val id: Long,
    val productType: ProductType,
    val productId: Long,
    val status: UploadStatus,
    val isCancelled: Boolean,
    val progress: Int,
    val estimatedDuration: Long,
    val error: String,
    val errorCode: Int,
    val updateDate: Long,
    val uploadPhase: ProductUploadPhase
) {
    companion object {
        /**
         * Negative sentinels for estimatedDuration, kept apart from real durations.
         */
        const val ESTIMATED_DURATION_UNKNOWN = -1L
        const val ESTIMATED_DURATION_CALCULATING = -2L
        /**
         * hasUploadFailed treats only this code, together with FAILED status, as a failure.
         */
        const val ERROR_CODE_ALBUM_UPLOAD_LIMIT_EXCEEDED = 30
    }
}
