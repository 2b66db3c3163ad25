/*
 * Puts the upload helpers under object and top-level names. Each member is a one-line delegation
 * to a function or extension of this package, so results are identical whichever name is used.
 */
package com.galtedor.data.repository.galtedor.product

import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.albums.AlbumPage
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.model.singleprints.SinglePrintPage
import com.galtedor.domain.model.sticker.TextMetrics

/**
 * The ProductUploadUtils.kt functions under the names and parameter names their callers use.
 */
object ProductUploadUtils {

    /**
     * This resolves to the member scaleToPixels below. For example, 210 at 300 dpi gives 2480.
     */
    fun toPixels(sizeMm: Int, dpi: Float): Int = scaleToPixels(sizeMm, dpi)

    /**
     * The full qualification is needed here. Inside this object an unqualified scaleToPixels(Int,
     * Float) would resolve to this member itself and recurse.
     */
    fun scaleToPixels(baseSize: Int, dpi: Float): Int =
        com.galtedor.data.repository.galtedor.product.scaleToPixels(baseSize, dpi)

    /**
     * This is true only when the page's photo count equals its layout's capacity exactly. It
     * throws when the page's layout is not in layouts.
     */
    fun isPageFullFilled(page: AlbumPage, layouts: List<Layout>): Boolean = page.isFullFilled(layouts)

    fun getPhotosToUpload(album: Album): List<Photo> = album.getPhotosToUpload()

    fun getSinglePrintPhotosToUpload(singlePrint: SinglePrint): List<Photo> = singlePrint.getPhotosToUpload()

    fun toNetSinglePrintPage(page: SinglePrintPage, productId: Long, photos: Map<Long, Photo>, textMetrics: TextMetrics) =
        page.toNetSinglePrintPage(productId, photos, textMetrics)

    fun toNetAlbumPage(
        albumPage: AlbumPage,
        layoutProductPhoto: Map<Long, Photo>,
        pageWidth: Int,
        pageHeight: Int,
        layout: Layout,
        singlePrintTextMetrics: TextMetrics,
        albumLayoutUid: String
    ) = albumPage.toNetAlbumPage(layoutProductPhoto, pageWidth, pageHeight, layout, singlePrintTextMetrics, albumLayoutUid)
}

/**
 * A raw page is one still missing photos: a page whose layout is filled is excluded.
 */
object RawPageChecker {

    /**
     * This object has no scaleToPixels member, so the unqualified call reaches the top-level
     * function.
     */
    fun toPixels(sizeMm: Int, dpi: Float): Int = scaleToPixels(sizeMm, dpi)

    /**
     * A page is excluded only when its photo count equals its layout's capacity, so a page with
     * more photos than that stays raw.
     */
    fun isExcluded(page: AlbumPage, layouts: List<Layout>): Boolean = page.isFullFilled(layouts)
}

/**
 * Millimetres to pixels at screenDensity dots per inch.
 */
fun Int.toPixels(screenDensity: Float): Int = scaleToPixels(this, screenDensity)

/**
 * These wrappers let callers pass a nullable value as an argument instead of calling the
 * extension.
 */
fun longToRequestBody(value: Long?) = value.toRequestBody()

fun intToRequestBody(value: Int?) = value.toRequestBody()

fun booleanToRequestBody(value: Boolean?) = value.toRequestBody()

fun decimalToRequestBody(value: java.math.BigDecimal?) = value.toRequestBody()

/**
 * Only the String wrapper goes to toNullableRequestBody. The others use toRequestBody.
 */
fun nullableStringToRequestBody(value: String?) = value.toNullableRequestBody()
