/*
 * Implements UploadTransferRepository by passing each call to the S3 TransferUtility, limited to
 * UPLOAD transfers. Retrying a failed transfer deletes its record and starts a new upload of the
 * same file to the same bucket and key. The caller therefore gets a new observer with its own id.
 */
package com.galtedor.data.repository.galtedor.uploads

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility

import java.io.File

class TransferUtilityUploadRepository(
    private val transferUtility: TransferUtility
) : UploadTransferRepository {

    override val uploadTransfers: List<TransferObserver>
        get() = transferUtility.getTransfersWithType(TransferType.UPLOAD)

    /**
     * Each read resumes paused uploads as a side effect, so it does more than list them.
     */
    override val resumableUploads: List<TransferObserver>
        get() = transferUtility.resumeAllWithType(TransferType.UPLOAD)


    /**
     * Deletes the transfer record rather than calling cancel; the Boolean comes from
     * deleteTransferRecord.
     */
    override fun cancelTransfer(
        observerId: Int
    ) = transferUtility.deleteTransferRecord(observerId)

    override fun cancelAllUploads() =
        transferUtility.cancelAllWithType(TransferType.UPLOAD)

    override fun uploadFile(
        bucketId: String,
        bucketFilePath: String,
        file: File,
        listener: TransferListener
    ): TransferObserver =
        transferUtility.upload(bucketId, bucketFilePath, file).apply {
            // Attached to the returned observer so the caller's listener receives this transfer's
            // state and progress callbacks.
            setTransferListener(listener)
        }

    override fun retryFailedTransfer(
        transferId: Int,
        listener: TransferListener
    ): TransferObserver? {

        val transfer = transferUtility.getTransferById(transferId)

        // Only a FAILED transfer is retried; any other state returns null and leaves the record in
        // place.
        return if (transfer.state == TransferState.FAILED) {
            // The old record is removed first, so the retried upload is tracked only under its new
            // id.
            transferUtility.deleteTransferRecord(transferId)
            uploadFile(transfer.bucket, transfer.key, File(transfer.absoluteFilePath), listener)
        } else null
    }
}
