/*
 * Extends the shared page-image model with a position and a z-index; every other constructor value
 * goes unchanged to NetPageImage.
 */
package com.galtedor.data.rest.galtedor.model.product.album

import com.galtedor.data.rest.galtedor.model.product.image.NetImageFilter
import com.galtedor.data.rest.galtedor.model.product.image.NetPageImage
import com.google.gson.annotations.SerializedName

class NetAlbumPageImage (
    imageId: String,
    left: Float,
    top: Float,
    width: Float,
    height: Float,
    angle: Int,
    flipped: Int,
    @SerializedName("position") val position: Int,
    @SerializedName("z-index") val zIndex: Int,
    filters: List<NetImageFilter>,
    imageEffect: List<String> = emptyList()
): NetPageImage(
    imageId = imageId,
    left = left,
    top = top,
    width = width,
    height = height,
    angle = angle,
    flipped = flipped,
    filters = filters,
    imageEffect = imageEffect
)
