/*
 * Models one printable page as an immutable value: its size, an optional layout, a background
 * color and three index-keyed maps of photos, stickers and text stickers. Query extensions read
 * the photo slots against the layout, and edit extensions return new copies with changed content
 * or swapped orientation. Conversions turn album and single-print pages into product pages and
 * back, matched by sorted index or by list position. Album conversions need a layout for every
 * page, and single-print pages always get none.
 */
package com.galtedor.domain.model.product

import com.galtedor.core.utils.HashUtils
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.domain.model.sticker.StickerMetadata
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.google.gson.GsonBuilder
import com.galtedor.data.repository.galtedor.product.scaleToPixels
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.albums.AlbumPage
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.common.Size
import com.galtedor.domain.model.common.toRect
import com.galtedor.domain.model.layout.LayoutType
import com.galtedor.domain.model.layout.findLayout
import com.galtedor.domain.model.photo.defaultMetadata
import com.galtedor.domain.model.photo.isLowResolution
import com.galtedor.domain.model.photo.toPhotoMap
import com.galtedor.domain.model.photo.toPhotoMetadata
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.model.singleprints.SinglePrintPage
import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.domain.model.sticker.TextMetrics
import com.galtedor.domain.model.sticker.addLast
import com.galtedor.domain.model.sticker.fitFixedTextSticker
import com.galtedor.domain.model.sticker.fitTextSticker
import com.galtedor.domain.model.sticker.toStickerMap
import com.galtedor.domain.model.sticker.toStickerMetadata
import com.galtedor.domain.model.sticker.toTextStickerMap
import com.galtedor.domain.model.sticker.updateIndexInList
import com.galtedor.domain.model.sticker.validatePosition

/**
 * Photo keys are layout slot indexes, and sticker and text sticker keys are their indexInList
 * values. The uid members are declared in the body, so equals, hashCode and copy ignore them, and
 * each copy starts with an empty cache.
 */
data class ProductPage(
    val id: Long?,
    val externalId: Long?,
    val width: Int,
    val height: Int,
    val layout: Layout?,
    val backgroundColor: Int,
    val photo: Map<Int, PhotoMetadata>,
    val sticker: Map<Int, StickerMetadata>,
    val textSticker: Map<Int, TextStickerMetadata>
) {
    /**
     * Marked transient so Gson skips the cache when it serializes a page.
     */
    @Transient
    private var _uid: String? = null

    // Hash of the page's JSON form, computed once and cached
    val uid: String
        get() = synchronized(this) {
            if (_uid == null) {
                // Serializes the result of uid() with a default Gson instance; the hash is taken
                // over that JSON string.
                val hashData = GsonBuilder().create().toJson(this.uid())
                _uid = HashUtils.hash(hashData)
            }
            // Not null here, because it is assigned just above while the same lock is held.
            _uid!!
        }
}

/**
 * Goes through the photo map in its iteration order and keeps each key whose photo is low
 * resolution for its slot; an empty map gives an empty list.
 */
fun ProductPage.getLowResolutionPhotosSlots(): List<Int> {
    val lowResPhotoIndexes = mutableListOf<Int>()
    photo.forEach { (index, photo) ->
        if (isLowResolution(index, photo)) {
            lowResPhotoIndexes.add(index)
        }
    }
    return lowResPhotoIndexes
}

/**
 * Returns the layout slots that have no photo entry, for example slots [0, 1, 2] with photos at 0
 * and 2 give [1]; a page without a layout gives an empty list.
 */
fun ProductPage.getEmptyPhotoSlots(): List<Int> {
    return layout?.photoIndexes?.filter { index ->
        photo[index] == null
    } ?: emptyList()
}

/**
 * Uses the same check as getLowResolutionPhotosSlots, but stops at the first match.
 */
fun ProductPage.hasLowResolutionPhoto(): Boolean {
    return photo.any { (key, value) ->
        isLowResolution(key, value)
    }
}

/**
 * Looks only at layout slots, so a page without a layout returns false even when its photo map is
 * empty.
 */
fun ProductPage.canAddMorePhotos(): Boolean {
    return layout?.photoIndexes?.any { index ->
        photo[index] == null
    } ?: false
}

/**
 * Only photos in layout slots count, so a layout-less page, such as one built from a single print,
 * returns false even with a photo at key 0.
 */
fun ProductPage.hasPhotos(): Boolean {
    return layout?.photoIndexes?.any { index ->
        photo[index] != null
    } ?: false
}

/**
 * With a layout, the photo is checked against its slot's size on this page; without one, it is
 * checked against the whole page size.
 */
private fun ProductPage.isLowResolution(
    index: Int,
    photoMetadata: PhotoMetadata,
): Boolean {
    return if (layout != null) {
        photoMetadata.isLowResolution(layout.getPhotoSize(index, width, height))
    } else {
        photoMetadata.isLowResolution(width, height)
    }
}

/**
 * Replaces the whole photo map with one entry at key 0, so any other slots are dropped; every
 * other field is kept.
 */
fun ProductPage.updatePhoto(
    photo: PhotoMetadata,
): ProductPage {
    return ProductPage(
        id = id,
        externalId = externalId,
        width = width,
        height = height,
        layout = layout,
        backgroundColor = backgroundColor,
        photo = mapOf(0 to photo),
        sticker = sticker,
        textSticker = textSticker,
    )
}

/**
 * Rebuilds both sticker maps from the given lists, so the lists decide both the entries and their
 * keys.
 */
fun ProductPage.updateStickers(
    stickers: List<StickerMetadata>,
    textStickers: List<TextStickerMetadata>
): ProductPage {
    return copy(
        sticker = stickers.toStickerMap(),
        textSticker = textStickers.toTextStickerMap()
    )
}

/**
 * Swaps width and height; a square page is returned unchanged. Photos are reset to default
 * metadata for their new slot size, keeping angle, filter, flip and indexInPage but clearing id.
 * Stickers and text stickers are refitted inside bounds, which by default span 0 to 100 on both
 * axes.
 */
fun ProductPage.changeOrientation(
    textMetrics: TextMetrics,
    bounds: RectF = RectF(0f, 0f, 100f, 100f),
): ProductPage {
    val isSquare = width == height
    if (isSquare) return this

    val newWidth = height
    val newHeight = width
    // Stickers are fitted on a pixel canvas at 300 dpi, while photo slot sizes use newWidth and
    // newHeight directly.
    val maxDpi = 300f
    val pageLength = scaleToPixels(newWidth, maxDpi)
    val pageHeight = scaleToPixels(newHeight, maxDpi)

    // Keys stay the same; without a layout each photo is sized to the whole new page.
    val newPhotoList = photo.mapValues { (index, photoMetadata) ->
        val photoSize = layout?.getPhotoSize(
            index = index,
            canvasWidth = newWidth,
            canvasHeight = newHeight
        ) ?: Size(newWidth, newHeight)
        photoMetadata.photo.defaultMetadata(
            id = null,
            indexInPage = photoMetadata.indexInPage,
            angle = photoMetadata.angle,
            filterName = photoMetadata.filterName,
            isFlipHorizontally = photoMetadata.isFlipHorizontally,
            layoutWidth = photoSize.width,
            layoutHeight = photoSize.height,
        )
    }

    val newStickerList = sticker.mapValues { (_, stickerMetadata) ->
        stickerMetadata.validatePosition(
            canvasWidth = pageLength,
            canvasHeight = pageHeight,
            bounds = bounds
        )
    }

    val textStickersSequence = textSticker.values

    // Both filters keep the original map order.
    val fixedPartitionList = textStickersSequence.filter { textSticker ->
        textSticker.isFixed
    }

    val notFixedPartitionList = textStickersSequence.filter { textSticker ->
        !textSticker.isFixed
    }

    // Kept mutable so that the fixed sticker can be appended after the others.
    val newTextStickers = notFixedPartitionList.map { textSticker ->
        textSticker.fitTextSticker(
            canvasWidth = pageLength,
            canvasHeight = pageHeight,
            textMetrics = textMetrics,
            bounds = bounds,
        )
    }.toMutableList()

    // Only the first fixed text sticker is kept, placed into the layout's fixed rect
    val fixedRectF = layout?.getFixedTextStickerRect(
        canvasWidth = pageLength,
        canvasHeight = pageHeight
    )?.toRect()
    // Without a layout, or when the layout gives no fixed rect, every fixed text sticker is
    // dropped.
    if (fixedRectF != null && fixedPartitionList.isNotEmpty()) {
        val validatedFixedTextSticker = fixedPartitionList[0].fitFixedTextSticker(
            canvasWidth = pageLength,
            canvasHeight = pageHeight,
            fixedTextStickerRect = fixedRectF,
            textMetrics = textMetrics,
        )
        newTextStickers.add(validatedFixedTextSticker)
    }

    // Text stickers are keyed again by indexInList; if two share an index, the later one replaces
    // the earlier, and the fixed sticker always comes last.
    return ProductPage(
        id = id,
        externalId = externalId,
        width = newWidth,
        height = newHeight,
        layout = layout,
        backgroundColor = backgroundColor,
        photo = newPhotoList,
        sticker = newStickerList,
        textSticker = newTextStickers.associateBy { it.indexInList },
    )
}

/**
 * Removes by map key, then sorts the rest by indexInList and numbers them again from 0. For
 * example, indexes 0, 1, 2 and 3 with key 1 removed become 0, 1 and 2. A missing key still causes
 * this renumbering.
 */
fun ProductPage.removeSticker(
    stickerIndex: Int
): ProductPage {
    val filter = sticker.minus(stickerIndex).values
        .sortedBy { stickerMetadata ->
            stickerMetadata.indexInList
        }.mapIndexed { index, stickerMetadata ->
            if (stickerMetadata.indexInList != index) {
                stickerMetadata.copy(indexInList = index)
            } else {
                stickerMetadata
            }
        }
        .associateBy { stickerMetadata -> stickerMetadata.indexInList }
    return copy(sticker = filter)
}

/**
 * Removes only the given key and leaves a gap, because the others keep their keys;
 * appendTextSticker takes the highest key plus one, so the gap is never reused.
 */
fun ProductPage.removeTextSticker(
    textStickerIndex: Int
): ProductPage {
    return copy(
        textSticker = textSticker.minus(textStickerIndex)
    )
}

/**
 * Passes the page's stored width and height to addLast as the canvas, and returns the new page
 * together with the metadata addLast created.
 */
fun ProductPage.appendSticker(
    sticker: Sticker,
    positionX: Float?,
    positionY: Float?,
    bounds: RectF
): Pair<ProductPage, StickerMetadata> {
    val (newStickerList, newStickerMetadata) = this.sticker.addLast(
        canvasWidth = width,
        canvasHeight = height,
        sticker = sticker,
        positionX = positionX,
        positionY = positionY,
        bounds = bounds,
    )

    return copy(sticker = newStickerList) to newStickerMetadata
}

fun ProductPage.appendTextSticker(
    textSticker: TextStickerMetadata,
): Pair<ProductPage, TextStickerMetadata> {
    // The new text sticker takes one more than the highest index in use, or 0 when there are
    // none, so no existing entry is replaced.
    val indexedTextSticker = textSticker.updateIndexInList((this.textSticker.keys.maxOrNull() ?: -1) + 1)

    return copy(
        textSticker = this.textSticker + (indexedTextSticker.indexInList to indexedTextSticker)
    ) to indexedTextSticker
}

/**
 * Returns null when pageIndex is at or past the end. Only the upper bound is checked, so a
 * negative index throws. The two functions below follow the same rule.
 */
fun List<ProductPage>.getTextStickers(pageIndex: Int): Map<Int, TextStickerMetadata>? {
    return if (pageIndex < size) this[pageIndex].textSticker else null
}

fun List<ProductPage>.getStickers(pageIndex: Int): Map<Int, StickerMetadata>? {
    return if (pageIndex < size) this[pageIndex].sticker else null
}

fun List<ProductPage>.getPhotos(pageIndex: Int): Map<Int, PhotoMetadata>? {
    return if (pageIndex < size) this[pageIndex].photo else null
}

/**
 * Pages are ordered by their index. Each one gets no layout, background color 0, its single photo
 * at key 0 and its externalId.
 */
fun List<SinglePrintPage>.toProductPages(): List<ProductPage> {
    val outputList = mutableListOf<ProductPage>()

    for (singlePrintPage in sortedBy { it.index }) {
        val productPageStickerList = singlePrintPage.stickersMetadata
        val productPageTextStickerList = singlePrintPage.textStickersMetadata
        val productPage = singlePrintPage.photoMetadata
        outputList.add(
            ProductPage(
                id = singlePrintPage.id,
                externalId = singlePrintPage.externalId,
                width = singlePrintPage.width,
                height = singlePrintPage.height,
                layout = null,
                backgroundColor = 0,
                photo = mapOf(0 to productPage),
                sticker = productPageStickerList.toStickerMap(),
                textSticker = productPageTextStickerList.toTextStickerMap(),
            )
        )
    }

    return outputList.toList()
}

/**
 * The layout must match the album's square or landscape family (covers are allowed in both), or
 * the `!!` throws. A double-page layout doubles the width, for example album width 20 gives 40;
 * externalId is always null.
 */
fun AlbumPage.toProductPage(
    album: Album,
    layouts: List<Layout>,
): ProductPage {
    val pageLayoutTypeFilter = if (album.isSquare) {
        setOf(LayoutType.SINGLE_PAGE_SQUARE, LayoutType.DOUBLE_PAGE_SQUARE, LayoutType.COVER)
    } else {
        setOf(LayoutType.SINGLE_PAGE_LANDSCAPE, LayoutType.DOUBLE_PAGE_LANDSCAPE, LayoutType.COVER)
    }

    val layout = findLayout(
        layouts,
        layoutExternalId,
        album.size.id,
        album.cover.albumCoverId,
        pageLayoutTypeFilter
    )!!

    val isDoublePage = layout.isDoublePage
    val photoList = photoMetadatas
    val productPageStickerList = stickersMetadata
    val productPageTextStickerList = textStickersMetadata
    return ProductPage(
        id = id,
        externalId = null,
        width = if (isDoublePage) album.size.width * 2 else album.size.width,
        height = album.size.height,
        layout = layout,
        backgroundColor = backgroundColor,
        photo = photoList.toPhotoMap(),
        sticker = productPageStickerList.toStickerMap(),
        textSticker = productPageTextStickerList.toTextStickerMap(),
    )
}

/**
 * Applies the same layout lookup and width rule as AlbumPage.toProductPage to each page in order
 * of index, building the type filter once for the whole list.
 */
fun List<AlbumPage>.toProductPages(
    album: Album,
    layouts: List<Layout>,
): List<ProductPage> {
    val pageLayoutTypeFilter = if (album.isSquare) {
        setOf(LayoutType.SINGLE_PAGE_SQUARE, LayoutType.DOUBLE_PAGE_SQUARE, LayoutType.COVER)
    } else {
        setOf(LayoutType.SINGLE_PAGE_LANDSCAPE, LayoutType.DOUBLE_PAGE_LANDSCAPE, LayoutType.COVER)
    }

    val outputList = mutableListOf<ProductPage>()
    for (albumPage in sortedBy { it.index }) {
        val layout = findLayout(
            layouts,
            albumPage.layoutExternalId,
            album.size.id,
            album.cover.albumCoverId,
            pageLayoutTypeFilter
        )!!

        val isDoublePage = layout.isDoublePage
        val photoList = albumPage.photoMetadatas
        val productPageStickerList = albumPage.stickersMetadata
        val productPageTextStickerList = albumPage.textStickersMetadata
        val productPage = ProductPage(
            id = albumPage.id,
            externalId = null,
            width = if (isDoublePage) album.size.width * 2 else album.size.width,
            height = album.size.height,
            layout = layout,
            backgroundColor = albumPage.backgroundColor,
            photo = photoList.toPhotoMap(),
            sticker = productPageStickerList.toStickerMap(),
            textSticker = productPageTextStickerList.toTextStickerMap(),
        )
        outputList.add(productPage)
    }

    return outputList.toList()
}

/**
 * Indexes come from list order, not from stored indexes. For single, double, single pages they are
 * 0, 1 and 3. Every page must have a layout, or the `!!` throws.
 */
fun List<ProductPage>.toAlbumPages(): List<AlbumPage> {
    val albumPages = mutableListOf<AlbumPage>()
    var pageIndex = 0
    for (productPage in this) {
        albumPages.add(
            AlbumPage(
                id = productPage.id,
                uploadedUid = null,
                index = pageIndex,
                layoutExternalId = productPage.layout!!.id,
                backgroundColor = productPage.backgroundColor,
                stickersMetadata = productPage.sticker.toStickerMetadata(),
                textStickersMetadata = productPage.textSticker.values.sortedBy { it.indexInList },
                photoMetadatas = productPage.photo.toPhotoMetadata()
            )
        )
        // A double page takes up two page indexes
        pageIndex += when {
            productPage.layout!!.isDoublePage -> 2
            else -> 1
        }
    }

    return albumPages
}

/**
 * Pairs each product page with singlePrint.pages at the same position, so that list needs at least
 * as many pages.
 */
fun List<ProductPage>.toSinglePrintPage(
    singlePrint: SinglePrint
): List<SinglePrintPage> {
    val singlePrintPages = mutableListOf<SinglePrintPage>()
    forEachIndexed { index, productPage ->
        val singlePrintPage = singlePrint.pages[index]
        val sizeInfo = singlePrintPage.sizeInfo
        // A square print keeps its stored flag, matching sizes give false and swapped sizes give
        // true; for example, print 20x30 and page 30x20 give true. Any other size pair throws.
        val isRotated = when {
            singlePrintPage.sizeInfo.width == singlePrintPage.sizeInfo.height ->
                singlePrintPage.isRotated
            singlePrintPage.sizeInfo.width == productPage.width &&
                    singlePrintPage.sizeInfo.height == productPage.height ->
                false
            singlePrintPage.sizeInfo.width == productPage.height
                    && singlePrintPage.sizeInfo.height == productPage.width -> true
            else -> throw IllegalStateException("Can not convert from product page to single print page")
        }
        // Text stickers go in map order, not sorted by indexInList, and the page must have a photo
        // at key 0.
        singlePrintPages.add(
            SinglePrintPage(
                productPage.id,
                singlePrintPage.externalId,
                null,
                index,
                sizeInfo = sizeInfo,
                isRotated = isRotated,
                quantity = singlePrintPage.quantity,
                stickersMetadata = productPage.sticker.toStickerMetadata(),
                textStickersMetadata = productPage.textSticker.values.toList(),
                photoMetadata = productPage.photo[0]!!,
            )
        )
    }
    return singlePrintPages
}

/**
 * Builds product pages with the same layout lookup and width rule as toProductPages, then passes
 * them to toTwoProductPages.
 */
fun List<AlbumPage>.toTwoProductPages(
    album: Album,
    layouts: List<Layout>,
): List<TwoProductPages> {
    return this.toProductPages(album, layouts).toTwoProductPages()
}
