/*
 * Downloads each distinct photo in parallel on the IO scheduler. A photo is kept only if its
 * bitmap info reads as a supported MIME type and a resized preview already exists or can be made.
 * When forceRefresh is set, face regions detected on the preview are added. Each processed item
 * advances a counter that publishes percent progress through a PublishSubject. All results are
 * gathered into one list and split into downloaded photos and failed metadata; the counters are
 * instance state that each execute call resets.
 */
package com.galtedor.domain.interactor.photos

import android.webkit.MimeTypeMap
import com.galtedor.App
import com.galtedor.core.utils.HashUtils
import com.galtedor.core.utils.ImageUtils
import com.galtedor.domain.facedetection.RegionDetector
import com.galtedor.domain.interactor.photos.DownloadAndProcessPhotosInteractor.DownloadAndProcessPhotosParams
import com.galtedor.domain.interactor.photos.DownloadAndProcessPhotosInteractor.DownloadAndProcessPhotosResult
import com.galtedor.domain.interactor.product.toPhoto
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.photo.fillFaceDetectionData
import com.galtedor.services.download.DownloadManager.DownloadRequest
import com.galtedor.services.io.BitmapLoader
import com.galtedor.services.images.ImageResizer
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.io.File

internal class PhotoDownloadInteractorImpl(private val filePathDir: String,
                                           private val supportedImageMimeTypes: List<String>,
                                           private val imageResizer: ImageResizer,
                                           private val imageMaxSize: Int,
                                           private val faceDetector: RegionDetector,
                                           private val photoLoader: BitmapLoader) : DownloadAndProcessPhotosInteractor {
    private val logger = App.instance.logger.get("DownloadAndProcessAndProcessPhotosInteractorImpl")
    /**
     * Set by execute and advanced by updateProgress, which parallel rails call concurrently.
     */
    private var totalCount = 0
    private var processedCount = 0

    private val progressSubject = PublishSubject.create<Int>()

    override fun getProgress(): PublishSubject<Int> {
        return progressSubject
    }

    override fun execute(params: DownloadAndProcessPhotosParams): Single<DownloadAndProcessPhotosResult> {
        // Counts distinct entries because the stream drops duplicates before processing; for
        // example, three entries with one repeated give totalCount 2, so the last update reports
        // 100.
        totalCount = params.photos.distinct().size
        processedCount = 0
        val p = io.reactivex.Flowable.fromIterable<FileMetadata>(params.photos)
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .distinct()
            .parallel()
            .runOn(io.reactivex.schedulers.Schedulers.io())
            .map { downloadPhoto(it) }
            .map {
                // Face detection runs only on a forced refresh and only for successful downloads;
                // failures pass through with a null photo.
                if (params.forceRefresh && it.photo != null) it.copy(photo = addFaceData(it.photo)) else it
            }
            .doOnNext { updateProgress() }
            .sequential()
            .toList()
            .map {
                buildResult(it, params)
            }
        return p

    }

    private fun addFaceData(photo: Photo): Photo {
        return photo.fillFaceDetectionData(detectFaces(photo))
    }

    private fun downloadPhoto(photoData: FileMetadata): Result {
        // Holds a file extension derived from the MIME type, not a MIME type, falling back to jpg
        // when none is known.
        val mimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(photoData.mimeType) ?: "jpg"

        // Names combine the type and a hash of the URL, so the same URL maps to the same original
        // and preview paths on every run; a null url throws here.
        val file = File("$filePathDir/${photoData.type}_${HashUtils.hash(photoData.url!!)}.$mimeType")
        val fileResized =
            File("$filePathDir/${photoData.type}_${HashUtils.hash(photoData.url)}_preview.$mimeType")

        val req = DownloadRequest.create(photoData.url, file, photoData)

        // The returned result carries any download error, which the check below reads before the
        // photo is used.
        val result = App.instance.downloadManager.enqueue(req)
        val bitmapInfo = ImageUtils.readBitmapInfo(file)

        // Conditions short-circuit in order: a download error, unreadable bitmap info or
        // unsupported MIME type fails first. Only after those pass, and only if no preview file
        // exists yet, is resizing attempted, and a failed resize also fails. An existing preview
        // is reused without resizing.
        if (result.error != null || bitmapInfo == null || bitmapInfo.mimeType !in supportedImageMimeTypes || !fileResized.exists()
            && resizeImage(
                file,
                fileResized,
                imageResizer,
                imageMaxSize
            ) == null
        ) {
            logger.warning(
                result.error,
                "Photo couldn't be downloaded, " + "bitmapInfo= $bitmapInfo " + "mimeType= ${bitmapInfo?.mimeType} " + "outputFile= ${fileResized.exists()} " + "photoData= $photoData"
            )
            // A null photo marks this entry as not downloaded in buildResult.
            return Result(photoData, null)
        }
        return Result(
            photoData,
            result.toPhoto(fileResized, photoData, bitmapInfo)
        )
    }


    /**
     * Detection runs on the bitmap loaded from the preview URI; any exception from the detector is
     * logged and becomes null face data.
     */
    private fun detectFaces(photo: Photo): List<RectF>? {
        val bitmap = photoLoader.loadBitmap(photo.localPreviewImgUri)

        val detectionResult =
            try {
                faceDetector.detectRegions(bitmap, false)
            } catch (e: Exception) {
                logger.warning(e, "Find faces error")
                null
            }
        return detectionResult
    }

    private fun buildResult(
        processedPhotos: List<Result>,
        params: DownloadAndProcessPhotosParams
    ): DownloadAndProcessPhotosResult {
        val downloadedPhotos = processedPhotos.mapNotNull { it.photo }.toList()
        // Items are split by whether a photo was produced, while allPhotos is the original params
        // list with any duplicates kept.
        val notDownloadedPhotos = processedPhotos.filter { it.hasPhoto.not() }.map { it.fileMetadata }

        return DownloadAndProcessPhotosResult(params.photos, downloadedPhotos, notDownloadedPhotos)
    }


    /**
     * Synchronized because parallel rails share the counters. With totalCount 3, integer division
     * emits 33, 66 and then 100.
     */
    @Synchronized
    private fun updateProgress() {
        processedCount += 1
        val progress = processedCount * 100 / totalCount
        getProgress().onNext(progress)
    }

    /**
     * Returns the preview file on success or null on any throwable, which downloadPhoto treats as
     * a failure.
     */
    private fun resizeImage(file: File, fileResized: File, resizer: ImageResizer, maxSize: Int): File? {
        return try {
            resizer.resize(file, fileResized, maxSize)
            fileResized
        } catch (t: Throwable) {
            logger.warning(t, "Image cannot be resized")
            null
        }
    }

    /**
     * hasPhoto is computed once, at construction, from photo.
     */
    data class Result(val fileMetadata: FileMetadata, val photo: Photo?) {
        val hasPhoto: Boolean = photo != null
    }
}
