package com.galtedor.domain.model.photo

import android.os.Parcelable
import au.com.console.kassava.kotlinEquals
import com.galtedor.domain.model.albums.ImageSource
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.filesystem.FileMetadata
import kotlinx.android.parcel.Parcelize
import java.io.Serializable
import java.util.Objects
import androidx.annotation.WorkerThread
import androidx.exifinterface.media.ExifInterface
import com.galtedor.core.utils.ImageUtils
import com.galtedor.domain.model.common.Orientation
import com.galtedor.domain.model.common.PointF
import com.galtedor.ui.utils.helpers.BucketKeyParser
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Minimum pixels per inch that isLowResolution requires across the canvas.
 */
const val DPI = 72

@Parcelize
data class Photo(
    val id: Long?,
    val externalId: String?,
    val width: Int,
    val height: Int,
    val localImgUri: String,
    val localPreviewImgUri: String,
    val remoteImgUri: String,
    val imgSource: ImageSource,
    val sourceAccessToken: String?,
    val origin: FileMetadata,
    val facesCenterX: Float?,
    val facesCenterY: Float?,
    val facesBoundingBoxLeft: Float?,
    val facesBoundingBoxTop: Float?,
    val facesBoundingBoxRight: Float?,
    val facesBoundingBoxBottom: Float?
) : Serializable, Parcelable {
    // Null unless all four edges are known and the box is not a single point
    val facesBoundingBox: RectF?
        get() = if (
            facesBoundingBoxLeft != null &&
            facesBoundingBoxTop != null &&
            facesBoundingBoxRight != null &&
            facesBoundingBoxBottom != null &&
            (facesBoundingBoxLeft != facesBoundingBoxRight ||
                    facesBoundingBoxTop != facesBoundingBoxBottom)
        ) {
            RectF(
                facesBoundingBoxLeft, facesBoundingBoxTop,
                facesBoundingBoxRight, facesBoundingBoxBottom
            )
        } else {
            null
        }

    /**
     * Compares the photo's shorter side with the canvas's longer side, e.g. 200x300 mm needs 300 ×
     * 0.0393701 ≈ 11.81 in × 72 ≈ 850 px.
     */
    fun isLowResolution(canvasWidthMm: Int, canvasHeightMm: Int): Boolean {
         // Longest canvas side converted from millimetres to inches
         val resolutionInInch = Math.max(canvasWidthMm, canvasHeightMm) * 0.0393701f
         return minOf(this.width, this.height) < resolutionInInch * DPI
    }

    /**
     * Equality uses only localImgUri, ignoring id and the rest, so one local file means one photo
     * in sets and maps.
     */
    override fun equals(other: Any?) = kotlinEquals(other = other, properties = properties)

    /**
     * Hashes the same single property as equals, keeping the two consistent.
     */
    override fun hashCode() = Objects.hash(localImgUri)

    companion object {
        // Properties compared in equals
        private val properties = arrayOf(Photo::localImgUri)
    }
}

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
