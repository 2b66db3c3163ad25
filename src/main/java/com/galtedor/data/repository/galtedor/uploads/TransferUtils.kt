/*
 * Extension properties over S3 TransferObserver and upload progress records. One reads a numeric
 * id from the object key and one wraps the transfer id; the others add up byte counts for one
 * upload or across a list.
 */
package com.galtedor.data.repository.galtedor.uploads

import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver

/**
 * Example: key "users/7/42/photo.jpg" gives 42. Fewer than three segments throws
 * IndexOutOfBoundsException, and a non-numeric segment throws NumberFormatException.
 */
internal val TransferObserver.bucketId: Long
    get() {
        // the id is the third "/"-separated segment of the object key
        return this.key.split("/")[2].toLong()
    }

/**
 * Sums each record's totalBytes field; an empty list gives 0.
 */
internal val List<S3ProductFilesUploadProgressInfo>.sumOfParts: Long
    get() {
        var partsSizeSum = 0L
        for (upload in this) {
            partsSizeSum += upload.totalBytes
        }
        return partsSizeSum
    }


internal val TransferObserver.transferId: TransferObserverId
    get() {
        return TransferObserverId(id)
    }

internal val S3ProductFilesUploadProgressInfo.uploadedBytes: Long
    get() {
        return uploadingFileProgressList.values.sum()
    }

/**
 * Sums uploadedBytes across the list, which is the bytes sent so far and not each record's
 * totalBytes field.
 */
internal val List<S3ProductFilesUploadProgressInfo>.totalBytes: Long
    get() {
        var totalBytes = 0L
        for (upload in this) {
            totalBytes += upload.uploadedBytes
        }
        return totalBytes
    }
