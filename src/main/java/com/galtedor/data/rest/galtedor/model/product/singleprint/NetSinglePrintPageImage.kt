/*
 * Single-print subtype of NetPageImage with no fields of its own; each argument goes straight to
 * the parent.
 */
package com.galtedor.data.rest.galtedor.model.product.singleprint

import com.galtedor.data.rest.galtedor.model.product.image.NetImageFilter
import com.galtedor.data.rest.galtedor.model.product.image.NetPageImage

/**
 * Only imageEffect has a default, an empty list; the other eight arguments must be given.
 */
class NetSinglePrintPageImage(
        imageId: String,
        left: Float,
        top: Float,
        width: Float,
        height: Float,
        angle: Int,
        flipped: Int,
        filters: List<NetImageFilter>,
        imageEffect: List<String> = emptyList()
) : NetPageImage(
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
