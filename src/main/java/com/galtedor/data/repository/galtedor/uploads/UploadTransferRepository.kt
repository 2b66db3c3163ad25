/*
 * Declares the S3 upload transfer operations behind an interface, so callers use it rather than
 * TransferUtility.
 */
package com.galtedor.data.repository.galtedor.uploads

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver

import java.io.File

/**
 * Wrapper definition for [TransferUtility]
 */
interface UploadTransferRepository {

    val uploadTransfers: List<TransferObserver>

    fun uploadFile(
        bucketId: String,
        bucketFilePath: String,
        file: File,
        listener: TransferListener
    ): TransferObserver

    /**
     * A null result means nothing was retried.
     */
    fun retryFailedTransfer(transferId: Int, listener: TransferListener): TransferObserver?

    fun cancelTransfer(observerId: Int): Boolean
    fun cancelAllUploads()

    /**
     * Reading this can resume transfers, so it does more than list them.
     */
    val resumableUploads: List<TransferObserver>

}
