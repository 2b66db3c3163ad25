/*
 * Measures upload progress for a product: the size of local files to send, the size already sent,
 * and a sampled transfer speed used for remaining-time and slowness checks. Speed state lives in
 * this singleton and is shared by every caller, so sampleBytesPerSecond must be fed the running
 * transferred byte count before estimateRemainingTime or isTransferSlow give useful results. File
 * sizes are read on the IO dispatcher from photo URIs and from page snapshot files in the
 * snapshots directory.
 */
package com.galtedor.ui.utils.helpers

import com.galtedor.data.repository.galtedor.uploads.SnapshotFileDataStorage
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.productType
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.uploads.DataToUpload
import com.galtedor.editor.print.product.S3FileInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.File
import java.util.Date
import kotlin.time.Duration
import kotlin.time.ExperimentalTime
import kotlin.time.seconds

@OptIn(ExperimentalTime::class)
object S3UploadProgressCalculationHelper : KoinComponent {

    private val minIntervalSeconds = 3.seconds
    private var lastSampleTime: Date = Date()
    private val snapshotStorage by inject<SnapshotFileDataStorage>()
    private var bytesPerSecond = TransferSpeed(0.0)
    /**
     * Byte count at the last accepted sample; both the speed and remaining-time math subtract from
     * it.
     */
    private var lastTransferredBytes = 0L

    suspend fun calculateProductTotalBytes(
        dataToUpload: DataToUpload,
        baseProduct: BaseProduct,
        snapshotsDir: File,
        projectId: String
    ): Long = withContext(Dispatchers.IO) {
        // Adds up each photo's local file length; File.length gives 0 for a file that does not
        // exist.
        val photosSize = dataToUpload.photos.photosToUpload.map {
            with(BucketKeyParser) { it.convertToFile() }.length()
        }.sum()
        when (dataToUpload) {
            is DataToUpload.AlbumProject -> {
                val pageSnapshotsSize = dataToUpload.albumPages.pagesToUpload.map { page ->
                    val snapshotFile = S3FileInfo.create(
                        album = baseProduct.album(),
                        page = page,
                        deviceId = projectId
                    )
                    val snapshotLocalFile =
                        snapshotStorage.getFile(snapshotFile.fileName, snapshotsDir)
                    // A page whose snapshot file is not found adds 0 bytes.
                    snapshotLocalFile?.length() ?: 0L
                }.sum()
                photosSize + pageSnapshotsSize
            }

            else -> {
                photosSize
            }
        }
    }

    fun estimateRemainingTime(
        bytesToUpload: Long
    ): Duration {
        val leftBytesToUpload = bytesToUpload - lastTransferredBytes
        // Before any speed is known the estimate is zero. Example: 10,000,000 bytes left at
        // 500,000 B/s gives 20 seconds; fractions are cut off by toInt.
        val resultTime: Number = if (bytesPerSecond.value != 0.0) {
            leftBytesToUpload / bytesPerSecond.value
        } else {
            0L
        }
        return resultTime.toInt().seconds
    }

    fun sampleBytesPerSecond(transferredBytes: Long): TransferSpeed {
        val currentTime = Date()
        val elapsedSec = elapsedTime(currentTime.time, lastSampleTime.time)

        // Samples closer than three seconds apart leave the stored speed unchanged and return it
        // again. Example: 6,000,000 more bytes over 4 seconds gives 1,500,000 B/s.
        if (elapsedSec >= minIntervalSeconds) {
            val speed =
                (transferredBytes - lastTransferredBytes) / elapsedSec.inSeconds // Change in file size divided by time change gives byte/s read.
            bytesPerSecond = TransferSpeed(speed)
            lastTransferredBytes = transferredBytes
            lastSampleTime = currentTime
        }
        var currentSpeed = bytesPerSecond
        // Only the returned value is clamped at zero; the stored speed keeps a negative result,
        // such as after a byte count smaller than the last sample.
        if (currentSpeed.value < 0) {
            currentSpeed = TransferSpeed(0.0)
        }
        return currentSpeed
    }

    suspend fun calculateUploadedFileTotalBytes(
        dataToUpload: DataToUpload,
        baseProduct: BaseProduct,
        snapshotsDir: File,
        projectId: String
    ): Long = withContext(Dispatchers.IO) {
        // Counts only photos with an externalId and pages with an uploadedUid, treating them as
        // already on the server.
        val photosSize = dataToUpload.photos.photosToUpload.filter { it.externalId != null }
            .map { with(BucketKeyParser) { it.convertToFile() }.length() }.sum()
        when (dataToUpload) {
            is DataToUpload.AlbumProject -> {
                // Throws IllegalArgumentException when an album project is paired with a non-album
                // product.
                require(baseProduct.productType == ProductType.ALBUM)
                val pageSnapshotsSize =
                    dataToUpload.albumPages.pagesToUpload.filter { it.uploadedUid != null }
                        .map { page ->
                            val snapshotFile = S3FileInfo.create(
                                album = baseProduct.album(),
                                page = page,
                                deviceId = projectId
                            )
                            val snapshotLocalFile =
                                snapshotStorage.getFile(snapshotFile.fileName, snapshotsDir)
                            snapshotLocalFile?.length() ?: 0L
                        }.sum()
                photosSize + pageSnapshotsSize
            }

            else -> {
                photosSize
            }
        }
    }

    fun isTransferSlow(transferredBytes: Long): Boolean {
        // The threshold is 0.15 MB/s, i.e. 150,000 bytes per second, checked against the last
        // stored speed.
        val tooSlow = bytesPerSecond.megabytes < 0.15
        return tooSlow && hasTransferredBytes(transferredBytes)
    }

    // True once the last sample has recorded transferred bytes.
    private fun hasTransferredBytes(transferredBytes: Long): Boolean {
        return lastTransferredBytes > transferredBytes * 0L
    }

    private fun elapsedTime(currentMillis: Long, lastMillis: Long): Duration {
        // Fractional seconds are kept, so 4,500 ms becomes 4.5 seconds.
        return ((currentMillis - lastMillis) / 1000.0).seconds // Convert milliseconds to seconds.
    }

}
