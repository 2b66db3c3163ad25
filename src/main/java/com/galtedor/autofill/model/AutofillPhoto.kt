package com.galtedor.autofill.model

typealias PhotoId = Long

/**
 * Model class Photo.
 * The faces bounding box is only available when all four of its coordinates are set.
 */
data class AutofillPhoto(
    val id: PhotoId, val date: Long?, val width: Int, val height: Int,
    val facesCenterX: Float? = null, val  facesCenterY: Float? = null,
    val facesBoundingBoxLeft: Float? = null, val facesBoundingBoxTop: Float? = null,
    val facesBoundingBoxRight: Float? = null, val facesBoundingBoxBottom: Float? = null
) {

    /**
     * A new RectF on each access, null unless all four edges are set; swapped edges still give a
     * non-negative box.
     */
    val facesBoundingBox: RectF?
        get() = if (facesBoundingBoxLeft == null || facesBoundingBoxTop == null || facesBoundingBoxRight == null || facesBoundingBoxBottom == null) null else RectF(
            facesBoundingBoxLeft, facesBoundingBoxTop, facesBoundingBoxRight, facesBoundingBoxBottom
        )

}
