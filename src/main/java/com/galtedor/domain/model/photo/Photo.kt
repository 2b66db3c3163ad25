package com.galtedor.domain.model.photo

import android.os.Parcelable
import au.com.console.kassava.kotlinEquals
import com.galtedor.domain.model.albums.ImageSource
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.filesystem.FileMetadata
import kotlinx.android.parcel.Parcelize
import java.io.Serializable
import java.util.Objects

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
