/*
 * Derives and converts per-photo crop metadata, whose x, y, width and height are percentages of
 * the photo after rotation. defaultMetadata builds a first crop in several steps. It rotates the
 * photo size and picks a face or middle center. It sizes the crop to fill one axis at the layout's
 * aspect ratio and clamps its start with adjustStartPoint. It then shifts the start toward the
 * faces with adjustCenterToAvoidCroppingFaces, clamps again and scales the result to percentages.
 * The isLowResolution overloads turn those percentages back into photo pixels per canvas unit; the
 * Album overload resolves the page's layout first. The other extensions copy metadata, change its
 * filter, or re-key a page's list by indexInPage.
 */
@file:JvmName("PhotoMetadataKt")

package com.galtedor.domain.model.photo

import android.graphics.Point

import androidx.annotation.CheckResult

import com.galtedor.core.log.LogManager
import com.galtedor.core.utils.toDp
import com.galtedor.device.helpers.PhotoMetadataHelper
import com.galtedor.domain.albumiifilters.GaltedorFilterType
import com.galtedor.domain.albumiifilters.fromName
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.albums.AlbumPage
import com.galtedor.domain.model.common.PointF
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.common.Size
import com.galtedor.domain.model.layout.Layout

import kotlin.math.abs

@CheckResult
fun PhotoMetadata.fixMetadataOffsetDimIssues(): PhotoMetadata {
    return PhotoMetadataHelper.validateMetadata(this, logError = true)
}

fun PhotoMetadata.isLowResolution(canvasSize: Size): Boolean {
    return isLowResolution(canvasSize.width, canvasSize.height)
}

// Low resolution when fewer than 72 photo pixels fall on one converted canvas unit in either direction.
fun PhotoMetadata.isLowResolution(canvasWidth: Int, canvasHeight: Int): Boolean {
    // Only 90 and 270 after the modulo swap the photo sides; 0, 180 and other values keep them,
    // and a negative angle such as -90 stays -90 here.
    val angle = angle % 360
    val photoWidth = if (angle == 90 || angle == 270) photo.height else photo.width
    val photoHeight = if (angle == 90 || angle == 270) photo.width else photo.height
    val threshold = 72f
    // this.width is a percentage of the photo side, so photoWidth * width / 100 gives photo pixels
    // inside the crop; e.g. 4000 px at width 50 over a canvasWidth.toDp() of 25 gives 80, which is
    // not below 72.
    val widthDpi = photoWidth * this.width / 100 / canvasWidth.toDp()
    val heightDpi = photoHeight * this.height / 100 / canvasHeight.toDp()
    return widthDpi < threshold || heightDpi < threshold
}

fun PhotoMetadata.isLowResolution(
    album: Album,
    albumPage: AlbumPage,
    layouts: List<Layout>
): Boolean {
    // A page whose layout id is not in the list is reported as not low resolution.
    val layout = layouts.firstOrNull { it.id == albumPage.layoutExternalId }
    return if (layout != null) {
        // The slot size comes from the layout for this index at the album's dimensions and feeds
        // the Size overload.
        val photoSize = layout.getPhotoSize(this.indexInPage, album.size.width, album.size.height)
        this.isLowResolution(photoSize)
    } else {
        false
    }
}

fun PhotoMetadata?.hasFilter() =
    fromName(this?.filterName) != GaltedorFilterType.FILTER_NONE

fun PhotoMetadata?.setFilter(filterName: String?): PhotoMetadata? {
    // A null receiver yields null. Only the filter changes; the flip is kept.
    return if (this != null) PhotoMetadata(
        id = id,
        photo = this.photo,
        indexInPage = this.indexInPage,
        x = this.x,
        y = this.y,
        width = this.width,
        height = this.height,
        angle = this.angle,
        filterName = filterName,
        isFlipHorizontally = this.isFlipHorizontally
    ) else null
}

fun List<PhotoMetadata>.toPhotoMap(): Map<Int, PhotoMetadata> {
    return this.associate {
        // associate keeps the last entry for a repeated indexInPage, so duplicates collapse into
        // one map entry.
        it.indexInPage to PhotoMetadata(
            id = it.id,
            photo = it.photo,
            indexInPage = it.indexInPage,
            x = it.x,
            y = it.y,
            width = it.width,
            height = it.height,
            angle = it.angle,
            filterName = it.filterName,
            isFlipHorizontally = it.isFlipHorizontally
        )
    }
}

fun Map<Int, PhotoMetadata>.toPhotoMetadata(): List<PhotoMetadata> {
    val list = mutableListOf<PhotoMetadata>()
    // The map key overrides the value's own indexInPage, and the list follows the map's iteration
    // order.
    this.forEach { (key, value) ->
        list.add(
            PhotoMetadata(
                id = value.id,
                photo = value.photo,
                indexInPage = key,
                x = value.x,
                y = value.y,
                width = value.width,
                height = value.height,
                angle = value.angle,
                filterName = value.filterName,
                isFlipHorizontally = value.isFlipHorizontally
            )
        )
    }
    return list.toList()
}

// Builds a crop matching the layout's aspect ratio, centered on the faces when known,
// with position and size stored as percentages of the rotated photo.
fun Photo.defaultMetadata(
    id: Long?,
    indexInPage: Int,
    angle: Int,
    filterName: String?,
    isFlipHorizontally: Boolean,
    layoutWidth: Int,
    layoutHeight: Int
): PhotoMetadata {
    // The faces box, center and crop are all computed in pixels of this rotated size.
    val photoWH = Size(width, height).rotate(angle)
    // facesBoundingBox is scaled by the rotated sides, so its edges are treated as fractions from
    // 0 to 1, as are facesCenterX and facesCenterY below.
    val maybeFaceBox = facesBoundingBox?.let { face ->
        RectF(
            left = face.left * photoWH.width,
            top = face.top * photoWH.height,
            right = face.right * photoWH.width,
            bottom = face.bottom * photoWH.height
        )
    }

    // The face center is used only when the box and both coordinates are present; otherwise the
    // crop is centered on the photo.
    val center = if (maybeFaceBox != null && facesCenterX != null && facesCenterY != null) {
        PointF(facesCenterX!!.toFloat() * photoWH.width, facesCenterY!!.toFloat() * photoWH.height)
    } else {
        PointF(HALF_PERCENTAGE * photoWH.width, HALF_PERCENTAGE * photoWH.height)
    }

    // True when the layout is wider than the photo, so the crop spans the full width and is cut
    // vertically. A 4000x3000 photo gives a 4000x2250 crop in a 16:9 layout and a 3000x3000 crop
    // in a 1:1 layout, with integer division truncating.
    val isCropExceedingWidth =
        layoutWidth.toFloat() / layoutHeight > photoWH.width.toFloat() / photoWH.height

    val cropWidth: Int
    val cropHeight: Int
    if (isCropExceedingWidth) {
        cropWidth = photoWH.width
        cropHeight = (cropWidth * layoutHeight) / layoutWidth
    } else {
        cropHeight = photoWH.height
        cropWidth = (cropHeight * layoutWidth) / layoutHeight
    }
    // With positive sizes the crop sides never exceed the photo sides, so the clamp range is never
    // empty; a center of (2000, 1500) with a 4000x2250 crop gives a start of (0, 375).
    val startXY = adjustStartPoint(center, photoWH, cropWidth, cropHeight)
    val adjustedStartXY =
        maybeFaceBox?.let {
            // The face shift is not bounded by the photo edges, so the shifted crop's center is
            // clamped again. If the two starts differ, the clamped one wins and a debug line is
            // logged.
            val startPointAvoidingCroppingFaces = adjustCenterToAvoidCroppingFaces(
                isCropExceedingWidth,
                it,
                startXY,
                cropWidth,
                cropHeight
            )
            val checkDimsCenter = PointF(
                x = startPointAvoidingCroppingFaces.x + (cropWidth / 2f),
                y = startPointAvoidingCroppingFaces.y + (cropHeight / 2f)
            )
            val checkDimsStart = adjustStartPoint(
                checkDimsCenter,
                photoWH,
                cropWidth,
                cropHeight
            )
            if (checkDimsStart != startPointAvoidingCroppingFaces) {
                LogManager.instance.get("metadata-error").debug(
                    "The adjusted start point doesn't meet the photo dim conditions.\n" +
                            "Photo: $this \n" +
                            "params: flipped: $isFlipHorizontally angle: $angle dim: ($layoutWidth $layoutHeight)"
                )
                checkDimsStart
            } else {
                startPointAvoidingCroppingFaces
            }
        } ?: startXY

    // Scaled back to percentages of the rotated photo: a start y of 375 in 3000 gives 12.5, and a
    // height of 2250 in 3000 gives 75.
    val scaleX = (adjustedStartXY.x * 100).toFloat() / photoWH.width
    val scaleY = (adjustedStartXY.y * 100).toFloat() / photoWH.height
    val scaleWidth = (cropWidth * 100).toFloat() / photoWH.width
    val scaleHeight = (cropHeight * 100).toFloat() / photoWH.height

    return PhotoMetadata(
        id = id,
        photo = this,
        indexInPage = indexInPage,
        x = scaleX,
        y = scaleY,
        width = scaleWidth,
        height = scaleHeight,
        angle = angle,
        filterName = filterName,
        isFlipHorizontally = isFlipHorizontally
    )
}

// Shifts the crop start along the cropped axis so the faces box, plus padding, stays inside the crop.
private fun adjustCenterToAvoidCroppingFaces(
    isCropExceedingWidth: Boolean,
    avgFacesBox: RectF,
    startXY: Point,
    cropWidth: Int,
    cropHeight: Int
) = (if (isCropExceedingWidth) {
    val facePaddingH = FACE_PADDING_FACTOR_HEIGHT * avgFacesBox.height
    // Faces above the crop move it up by the overflow plus 20% of face height. The move is capped
    // at the gap between the faces' bottom and the crop's bottom, so that edge is not pushed out.
    // E.g. start 375, crop 2250, faces 300 to 900: 75 + 120 = 195, cap 1725, new start 180.
    if (avgFacesBox.top < startXY.y) {
        val verticalDiffToEdge = startXY.y + cropHeight - avgFacesBox.bottom
        val newY = (startXY.y - avgFacesBox.top + facePaddingH).coerceIn(
            0f,
            abs(verticalDiffToEdge)
        )
        Point(startXY.x, startXY.y - newY.toInt())
    } else if (avgFacesBox.bottom > startXY.y + cropHeight) {
        // Faces below the crop move it down by the overflow plus padding, capped at the gap above
        // the faces' top so that edge stays inside.
        val verticalDiffToEdge = avgFacesBox.top - startXY.y
        val newY = (avgFacesBox.bottom - (startXY.y + cropHeight) + facePaddingH).coerceIn(
            0f,
            abs(verticalDiffToEdge)
        )
        Point(startXY.x, startXY.y + newY.toInt())
    } else {
        startXY
    }
} else {
    // The horizontal case mirrors the vertical one with 5% of face width as padding; newX and newY
    // are truncated by toInt.
    val facePaddingW = FACE_PADDING_FACTOR_WIDTH * avgFacesBox.width
    if (avgFacesBox.left < startXY.x) {
        val horizontalDiffToEdge = startXY.x + cropWidth - avgFacesBox.right
        val newX = (startXY.x - avgFacesBox.left + facePaddingW).coerceIn(
            0f,
            abs(horizontalDiffToEdge)
        )
        Point(startXY.x - newX.toInt(), startXY.y)
    } else if (avgFacesBox.right > startXY.x + cropWidth) {
        val horizontalDiffToEdge = avgFacesBox.left - startXY.x
        val newX = (avgFacesBox.right - (startXY.x + cropWidth) + facePaddingW).coerceIn(
            0f,
            abs(horizontalDiffToEdge)
        )
        Point(startXY.x + newX.toInt(), startXY.y)
    } else {
        startXY
    }
})

// Top-left corner of a crop centered on the given point, kept inside the photo.
private fun adjustStartPoint(
    center: PointF,
    photoWH: Size,
    cropWidth: Int,
    cropHeight: Int
) = Point(
    (center.x.toInt() - cropWidth / 2).coerceIn(
        0,
        photoWH.width - cropWidth
    ), (center.y.toInt() - cropHeight / 2).coerceIn(0, photoWH.height - cropHeight)
)

/**
 * Only 90 and 270 after the modulo swap the sides, the same rule isLowResolution applies.
 */
private fun Size.rotate(angle: Int) = when (angle % 360) {
    90,
    270 -> Size(width = this.height, height = this.width)
    else -> this
}

const val HALF_PERCENTAGE = 0.5f
/**
 * Padding added beyond the faces box when shifting the crop: a fraction of the box's height for
 * vertical shifts and of its width for horizontal ones.
 */
const val FACE_PADDING_FACTOR_HEIGHT = 0.2f
const val FACE_PADDING_FACTOR_WIDTH = 0.05f
