package com.galtedor.domain.model.photo

import androidx.annotation.WorkerThread
import androidx.exifinterface.media.ExifInterface

import com.galtedor.core.utils.ImageUtils
import com.galtedor.domain.model.common.Orientation
import com.galtedor.domain.model.common.PointF
import com.galtedor.domain.model.common.RectF
import com.galtedor.ui.utils.helpers.BucketKeyParser

import java.io.File
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Equal width and height fall through to SQUARE.
 */
fun Photo.orientation(): Orientation = when {
    width > height -> Orientation.LANDSCAPE
    height > width -> Orientation.PORTRAIT
    else -> Orientation.SQUARE
}

val Photo.imageUploadedId
    get() = if (BucketKeyParser.isNonNull(externalId)) {
        BucketKeyParser.getFileStem(externalId!!)
    } else {
        null
    }

// Average of the face centers, or the middle of the image when there are no faces.
private fun targetFacesAvg(faces: List<RectF>?): PointF {
    return if (faces != null && faces.isNotEmpty()) {
        // Centers (0.2, 0.4) and (0.6, 0.8) average to (0.4, 0.6).
        faces.map { it.centerX to it.centerY }.reduce { acc, pair ->
            Pair(acc.first + pair.first, acc.second + pair.second)
        }.let { PointF(it.first / faces.size, it.second / faces.size) }
    } else {
        PointF(0.5f, 0.5f)
    }
}

suspend fun Photo.getExifOrientation() = withContext(Dispatchers.IO) {
    ImageUtils.ImageInfoReader.readExifOrientation(BucketKeyParser.toFile(this@getExifOrientation))
}

fun Photo.fillFaceDetectionData(faces: List<RectF>?): Photo {
    // Only a null list returns the photo unchanged; an empty list still produces a copy.
    faces ?: return this
    val centers = targetFacesAvg(faces)
    val faceBox: RectF = RectF.merge(faces)
    return this.copy(
        facesCenterX = centers.x,
        facesCenterY = centers.y,
        facesBoundingBoxLeft = faceBox.left,
        facesBoundingBoxTop = faceBox.top,
        facesBoundingBoxRight = faceBox.right,
        facesBoundingBoxBottom = faceBox.bottom
    )
}

@WorkerThread
fun Photo.hasReliableDate(): Boolean {
    val metadata = try {
        ExifInterface(localImgUri.removePrefix(FILE_PREFIX))
    } catch (e: IOException) {
        null
    }
    val imageTakenDate = metadata?.getAttribute(ExifInterface.TAG_DATETIME)
    // Only the presence of a non-blank DateTime tag counts; its format is not checked. An
    // unreadable file gives false.
    return !imageTakenDate.isNullOrBlank()
}

// Deletes every file in the directory that is neither the image nor the preview of a used photo.
fun removeUnusedPhotos(photosDir: File, usedPhotos: List<Photo>) {
    require(photosDir.isDirectory)
    val usedPhotoPaths = mutableListOf<String>()
    usedPhotos.forEach {
        usedPhotoPaths.add(it.localImgUri.removePrefix(FILE_PREFIX))
        usedPhotoPaths.add(it.localPreviewImgUri.removePrefix(FILE_PREFIX))
    }
    photosDir.listFiles().forEach {
        // Only regular files are deleted, so subdirectories stay. Paths are compared as exact
        // strings, so a used file whose stored path is written differently from its absolutePath
        // is deleted.
        if (it.isFile && !usedPhotoPaths.contains(it.absolutePath)) {
            it.delete()
        }
    }
}

private const val FILE_PREFIX = "file://"
