/*
 * Pulls parts out of slash-separated bucket keys and underscore-separated file names by fixed
 * position, and turns a photo's local URI into a File; positional lookups throw when a key has too
 * few parts.
 */
package com.galtedor.ui.utils.helpers

import android.net.Uri
import com.galtedor.domain.model.photo.Photo
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import java.io.File

/**
 * This helper is parsing S3 bucket keys and transfer keys of uploaded files.
 */
object BucketKeyParser {

    /**
     * Drops one trailing slash first, so "a/b/c.jpg/" gives "c.jpg".
     */
    private fun extractLastSegment(key: String): String {
        return key.removeSuffix("/").split("/").last()
    }

    fun getSnapshotKeyPart(snapshotId: String): String {
        return snapshotId.split("_")[1]
    }
    
    fun getObjectFileName(bucketKey: String): String {
        return extractLastSegment(bucketKey)
    }

    fun parseIndex(bucketKey: String): Int {
        // Takes the fourth underscore field and cuts it at its first dot: "a_b_c_4.jpg" gives 4,
        // which is returned as 5.
        val rawIndex = getObjectFileName(bucketKey)
            .split("_")[3]
            .split(".").first().toInt()
        // Index 0 stays as is, any other index is shifted by one.
        return rawIndex.takeIf { it == 0 } ?: (rawIndex + 1)
    }

    fun getTransferFileName(transferObserver: TransferObserver): String {
        return transferObserver.key.split("/")[3]
    }

    fun getFileStem(bucketKey: String): String {
        return getObjectName(bucketKey).split(".").first()
    }

    fun getObjectName(bucketKey: String): String {
        return extractLastSegment(bucketKey)
    }

    fun Photo.convertToFile(): File {
        val uri = Uri.parse(this.localImgUri)
        // The !! throws when the URI has no path part.
        return uri.path.let { path -> File(path!!) }
    }

    fun hasValue(value: String?): Boolean {
        return value != null
    }

}
