/*
 * Extension helpers on AlbumPage: resolve its layout by page shape, look up a photo by its slot
 * index, and rebuild the page with transformed text stickers.
 */
package com.galtedor.domain.model.albums

import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.layout.LayoutType
import com.galtedor.domain.model.layout.findLayout
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.domain.model.sticker.TextStickerMetadata

fun AlbumPage.getLayout(sizeId: Long, coverId: Long, layouts: List<Layout>, isSquare: Boolean): Layout {
    // Each shape allows its own single and double layouts, and COVER is allowed for both.
    val types = if (isSquare) {
        setOf(LayoutType.SINGLE_PAGE_SQUARE, LayoutType.DOUBLE_PAGE_SQUARE, LayoutType.COVER)
    } else {
        setOf(LayoutType.SINGLE_PAGE_LANDSCAPE, LayoutType.DOUBLE_PAGE_LANDSCAPE, LayoutType.COVER)
    }
    // Throws NullPointerException if no layout matches the id, size, cover and allowed types.
    return layouts.findLayout(layoutExternalId, sizeId, coverId, types)!!
}

fun AlbumPage.getPhotoMetadataByIndex(index: Int): PhotoMetadata? = photoMetadatas.find { it.indexInPage == index }

fun AlbumPage.mapTextStickers(transform: (TextStickerMetadata) -> TextStickerMetadata): AlbumPage {

    val transformedMetadata = textStickersMetadata.mapNotNull {
        val newMetadata = transform(it)
        // The transform must keep each sticker's fixed flag and list index, or require throws
        // IllegalArgumentException.
        require(newMetadata.isFixed == it.isFixed)
        require(newMetadata.indexInList == it.indexInList)
        newMetadata
    }
    // Returns a new page and leaves the original unchanged.
    return copy(textStickersMetadata = transformedMetadata.toList())
}
