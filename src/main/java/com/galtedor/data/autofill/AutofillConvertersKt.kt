/*
 * Converts domain photos and layouts into autofill input models, and turns an autofill page result
 * back into a domain ProductPage. Each public extension delegates to a private builder. Layout
 * slots become rectangles measured at the page size passed in. Page conversion looks up its layout
 * and each placed photo by id in the caller's lists, so those lists must hold every id the result
 * refers to.
 */
package com.galtedor.data.autofill

import com.galtedor.autofill.model.LayoutSlot
import com.galtedor.autofill.model.AutofillLayout
import com.galtedor.autofill.model.AutofillPhoto
import com.galtedor.autofill.model.AutofillProductPage
import com.galtedor.autofill.model.AlbumInfo
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.photo.defaultMetadata
import com.galtedor.domain.model.product.ProductPage
import com.galtedor.autofill.model.Rect as AutofillRect

fun Photo.toPhotoModel(): AutofillPhoto = buildPhotoModel()
fun Layout.toLayoutModel(albumWidth: Int, albumHeight: Int): AutofillLayout = buildLayoutModel(albumWidth, albumHeight)
fun AutofillProductPage.toProductPage(layouts: List<Layout>, albumInfo: AlbumInfo, photos: List<Photo>): ProductPage =
    buildProductPage(layouts, albumInfo, photos)

private fun AutofillProductPage.buildProductPage(layouts: List<Layout>, albumInfo: AlbumInfo, photos: List<Photo>): ProductPage {
    // first throws NoSuchElementException when no supplied layout has the page's layout id.
    val layout = layouts.first { it.id == layout.id }
    // A double-page layout spans two album pages, so an album 200 wide gives a page 400 wide,
    // while the height stays the same.
    val pageWidth = if (layout.isDoublePage) albumInfo.width * 2 else albumInfo.width
    val pageHeight = albumInfo.height
    return ProductPage(
        null,
        null,
        pageWidth,
        pageHeight,
        layout,
        -1,
        photo.map { (slot, photoRef2) ->
            val size = layout.getPhotoSize(slot, pageWidth, pageHeight)
            // The autofill photo only carries an id, so the full domain Photo is found by id; a
            // missing id throws NoSuchElementException.
            val photoRef = photos.first { it.id == photoRef2.id }
            slot to photoRef.defaultMetadata(
                null,
                slot,
                0,
                null,
                false,
                size.width,
                size.height
            )
        }.toMap(),
        emptyMap(),
        emptyMap()
    )
}

private fun Layout.buildLayoutModel(albumWidth: Int, albumHeight: Int): AutofillLayout =
    AutofillLayout(
        id = id,
        isSinglePage = isSinglePage,
        isCover = isCover,
        slots = (0 until capacity).map { slot ->
            LayoutSlot(
                index = slot,
                position = with(getPhotoRect(slot, albumWidth, albumHeight)) {
                    // One slot is built per index from 0 until capacity, so a layout with capacity
                    // 0 yields no slots.
                    AutofillRect(left, top, right, bottom)
                }
            )
        }
    )

/**
 * A photo must have a non-null id, since id!! throws on null.
 */
private fun Photo.buildPhotoModel(): AutofillPhoto =
    AutofillPhoto(
        id = id!!,
        date = origin.modified,
        width = width,
        height = height,
        facesCenterX = facesCenterX,
        facesCenterY = facesCenterY,
        facesBoundingBoxLeft = facesBoundingBoxLeft,
        facesBoundingBoxTop = facesBoundingBoxTop,
        facesBoundingBoxRight = facesBoundingBoxRight,
        facesBoundingBoxBottom = facesBoundingBoxBottom
    )
