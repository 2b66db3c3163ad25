package com.galtedor.data.repository.galtedor.product

import com.galtedor.domain.model.albums.AlbumPage
import com.galtedor.domain.model.layout.Layout

// From ProductUploadUtils.kt, kept apart from its upload code so the domain model builds without it.

/**
 * Needs an exact match, so too many photos also counts as not filled. Throws if the layout is not
 * in layouts.
 */
fun AlbumPage.isFullFilled(layouts: List<Layout>): Boolean {
    val layout = layouts.firstOrNull { it.id == layoutExternalId }!!
    val photoCount = photoMetadatas.size

    return photoCount == layout.capacity
}

/**
 * Divides by 25.4 mm per inch; e.g. 25.4 at 300 dpi gives 300.
 */
fun millimetresToPixels(px: Float, dpi: Float): Float {
    return px / 25.4f * dpi
}

fun scaleToPixels(baseSize: Int, dpi: Float): Int {
    // Truncates toward zero; e.g. 210 at 300 dpi gives 2480.3, sent as 2480.
    return (baseSize * dpi / 25.4f).toInt()
}

/**
 * Same scale without truncation, for sizes that are fractions of a canvas.
 */
fun scaleToPixels(baseSize: Float, dpi: Float): Float {
    return baseSize * dpi / 25.4f
}
