package com.galtedor.domain.repository.galtedor

/**
 * Upload progress as a whole percent, truncated. For example, 250 of 1000 bytes gives 25, and 999
 * of 1000 gives 99.
 */
fun ProductUploadState.ProgressChange.getProgressPercent(): Long {
    // With nothing to upload, the result is 100 and the division by zero is never reached.
    return if (bytesToUpload ==0L) {
        100L
    } else {
        // Multiplying before dividing keeps precision, so uploadedBytes * 100 must fit in a Long.
        this.uploadedBytes * 100 / bytesToUpload
    }
}
