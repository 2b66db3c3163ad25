/*
 * Extension functions that look up, count and rewrite an Album's pages, where each page's layout
 * decides whether it covers one page index or two. Every layout is found through findLayout using
 * the size id, the cover id and a set of layout types picked by isSquare. Index-based reads go
 * through getPageByIndex, which walks the pages adding up their widths. Rewrites go through
 * mapPages, which hands each page, its start index and its layout to a transform and returns a
 * copied Album. Text-sticker edits size the page in pixels with toPixels(300f), and a double page
 * gets twice the width.
 */
package com.galtedor.domain.model.product

import com.galtedor.data.repository.galtedor.product.toPixels
import com.galtedor.domain.model.albums.AlbumPage
import com.galtedor.domain.model.albums.mapTextStickers
import com.galtedor.domain.model.albums.getPhotoMetadataByIndex
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.common.toRect
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.layout.LayoutType
import com.galtedor.domain.model.layout.LayoutType.COVER
import com.galtedor.domain.model.layout.LayoutType.DOUBLE_PAGE_LANDSCAPE
import com.galtedor.domain.model.layout.LayoutType.DOUBLE_PAGE_SQUARE
import com.galtedor.domain.model.layout.LayoutType.SINGLE_PAGE_LANDSCAPE
import com.galtedor.domain.model.layout.LayoutType.SINGLE_PAGE_SQUARE
import com.galtedor.domain.model.layout.findLayout
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.domain.model.sticker.StickerMetadata
import com.galtedor.domain.model.sticker.TextMetrics
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.domain.model.sticker.changeFont
import com.galtedor.domain.model.sticker.fitFixedTextSticker
import com.galtedor.domain.model.sticker.trimContent

/**
 * Keys are indexInList, and the result is null when no page covers pageIndex; if two stickers
 * share a key, associateBy keeps the later one.
 */
fun Album.getStickers(pageIndex: Int, layouts: List<Layout>): Map<Int, StickerMetadata>? =
    getPageByIndex(pageIndex, layouts)?.stickersMetadata?.associateBy { it.indexInList }

fun Album.getTextStickers(pageIndex: Int, layouts: List<Layout>): Map<Int, TextStickerMetadata>? =
    getPageByIndex(pageIndex, layouts)?.textStickersMetadata?.associateBy { it.indexInList }

/**
 * Matches AlbumPage.index directly rather than the layout-based index walk, so it needs no
 * layouts.
 */
fun Album.getTextStickerAt(pageIndex: Int, stickerIndex: Int): TextStickerMetadata? =
    this.pages.find { albumPage -> albumPage.index == pageIndex }
        ?.textStickersMetadata
        ?.find { textSticker -> textSticker.indexInList == stickerIndex }

/**
 * Keys are indexInPage, and the result is null when no page covers pageIndex.
 */
fun Album.getPhotos(pageIndex: Int, layouts: List<Layout>): Map<Int, PhotoMetadata>? =
    getPageByIndex(pageIndex, layouts)?.photoMetadatas?.associateBy { it.indexInPage }

fun Album.getPhotoMetadata(pageIndex: Int, photoIndex: Int, layouts: List<Layout>): PhotoMetadata? =
    getPageByIndex(pageIndex, layouts)?.getPhotoMetadataByIndex(photoIndex)

fun Album.allPhotoMetadatas() =
    this.pages.flatMap { it.photoMetadatas }

/**
 * The album counts as empty exactly when getUsedPhotosCount(true) returns 0.
 */
fun Album.isEmpty(): Boolean =
    this.getUsedPhotosCount(true) == 0

fun Album.isNotEmpty(): Boolean =
    !this.isEmpty()

fun Album.updateFixedTextStickerOnCover(
    text: String,
    fontName: String,
    color: Int,
    textMetrics: TextMetrics,
    layouts: List<Layout>
): Album {

    // Only the page at start index 0, and only when its layout is a cover, is rewritten; every
    // other page is returned as is.
    return mapPages(layouts) { albumPage, i, layout ->
        if (i == 0 && layout.isCover) {

            // A double-page cover spans two page widths, so the placeholder rect is computed
            // against the full spread.
            val pageWidth = size.width.let {
                if (layout.isDoublePage) {
                    it * 2
                } else {
                    it
                }
            }

            val pageHeight = size.height

            val pageWidthpx = pageWidth.toPixels(300f)
            val pageHeightpx = pageHeight.toPixels(300f)

            val fixedTxtPlaceholder = layout.getFixedTextStickerRect(pageWidthpx, pageHeightpx)
                ?.toRect()

            // If the layout gives no fixed text rect, the page is left unchanged.
            if (fixedTxtPlaceholder != null) {
                albumPage.mapTextStickers { stickerMetadata ->
                    if (stickerMetadata.isFixed) {
                        // Fixed stickers take the new text, colour and font first and are then
                        // refitted to the placeholder, so the fit uses the new content.
                        stickerMetadata
                            .copy(
                                text = text,
                                textMetadata = stickerMetadata.textMetadata.copy(color = color, font = fontName)
                            )
                            .fitFixedTextSticker(pageWidthpx, pageHeightpx, fixedTxtPlaceholder, textMetrics)
                    } else {
                        stickerMetadata
                    }
                }
            } else {
                albumPage
            }
        } else {
            albumPage
        }
    }
}

fun Album.changeTextStickerFont(
    pageIndex: Int,
    stickerIndex: Int,
    fontName: String,
    layouts: List<Layout>,
    textMetrics: TextMetrics
): Album =
    mapPages(layouts) { albumPage, i, layout ->
        if (pageIndex == i || layout.isDoublePage && pageIndex == i + 1) {
            // Reached when pageIndex is this page's start index or, for a double page, its second
            // index: a double page starting at 3 also matches pageIndex 4.
            val pageWidth = (if (layout.isDoublePage) {
                size.width * 2
            } else {
                size.width
            }).toPixels(300f)
            val pageHeight = size.height.toPixels(300f)
            // A cover's bounds start at 50 on x, while other pages use the full 0 to 100 range.
            val bounds = if (layout.isCover) {
                RectF(50f, 0f, 100f, 100f)
            } else {
                RectF(0f, 0f, 100f, 100f)
            }

            // Only the sticker whose indexInList equals stickerIndex gets the font change.
            albumPage.mapTextStickers { textSticker ->
                if (textSticker.indexInList == stickerIndex) {
                    textSticker.changeFont(
                        fontName,
                        pageWidth,
                        pageHeight,
                        bounds,
                        textMetrics
                    )
                } else {
                    textSticker
                }
            }
        } else {
            albumPage
        }
    }

/**
 * Trim the raw text sticker content by respecting placeholder bounds and prepare to be processed.
 */
fun Album.trimTextStickersContent(defaultTextStickerContent:String, textMetrics: TextMetrics, layouts: List<Layout>): Album {
    // Both widths are computed once, and each page then picks one by its layout.
    val pageWidth = size.width.toPixels(300f)
    val pageWidthDouble = (size.width * 2).toPixels(300f)
    val pageHeight = size.height.toPixels(300f)

    return mapPages(layouts) { page, _, layout ->
        val bounds =  if(layout.isCover) {
            Album.COVER_BOUNDS
        }else{
            Album.PAGE_BOUNDS
        }

        val width = if(layout.isDoublePage) pageWidthDouble
        else {
            pageWidth
        }

        // trimContent builds the whole replacement list, so every text sticker on the page goes
        // through it.
        page.copy(textStickersMetadata =  trimContent(rawContent =  page.textStickersMetadata, rawDefaultContent =  defaultTextStickerContent, pageWidth = width, pageHeight =  pageHeight, bounds =  bounds, textMetrics =  textMetrics))
    }
}

fun Album.getLayout(pageIndex: Int, layouts: List<Layout>): Layout {
    // A missing page throws, with the index and the album in the message.
    val currentPage =
        getPageByIndex(pageIndex, layouts) ?: throw KotlinNullPointerException("$pageIndex, $this")
    val productId = this.size.id
    val coverId = this.cover.albumCoverId

    return findLayout(
        layouts, currentPage.layoutExternalId, productId, coverId, if (this.isSquare) {
            setOf(SINGLE_PAGE_SQUARE, DOUBLE_PAGE_SQUARE, COVER)
        } else {
            setOf(SINGLE_PAGE_LANDSCAPE, DOUBLE_PAGE_LANDSCAPE, COVER)
        }
    )
}

fun Album.getLayoutId(pageIndex: Int, layouts: List<Layout>): Long? =
    getPageByIndex(pageIndex, layouts)?.layoutExternalId

/**
 * Finds the page shown at the given page index, where a double page takes up two indexes.
 */
fun Album.getPageByIndex(index: Int, layouts: List<Layout>): AlbumPage? {
    // i holds the start index of the page currently being checked.
    var i = 0
    val productId = this.size.id
    val coverId = this.cover.albumCoverId
    val allowedTypes: Set<LayoutType> = if (this.isSquare) {
        setOf(SINGLE_PAGE_SQUARE, DOUBLE_PAGE_SQUARE, COVER)
    } else {
        setOf(SINGLE_PAGE_LANDSCAPE, DOUBLE_PAGE_LANDSCAPE, COVER)
    }

    return this.pages.find { currentPage ->
        val pageSize =
            if (findLayout(layouts, currentPage.layoutExternalId, productId, coverId, allowedTypes).isDoublePage) {
                2
            } else {
                1
            }

        // Pages of width 1, 2 and 1 cover indexes 0, 1–2 and 3. Index 2 matches the second page,
        // because 2 is in 1 until 3. Negative indexes and indexes from 4 up match nothing, so the
        // result is null.
        val isIt = index in i until i + pageSize
        i += pageSize

        isIt
    }
}

fun Album.getPagesCount(layouts: List<Layout>, includeCover: Boolean): Int {
    var result = 0
    val productId = this.size.id
    val coverId = this.cover.albumCoverId
    val allowedTypes: Set<LayoutType> = if (this.isSquare) {
        setOf(SINGLE_PAGE_SQUARE, DOUBLE_PAGE_SQUARE, COVER)
    } else {
        setOf(SINGLE_PAGE_LANDSCAPE, DOUBLE_PAGE_LANDSCAPE, COVER)
    }

    pages.forEach { page ->
        val layout = findLayout(layouts, page.layoutExternalId.toLong(), productId, coverId, allowedTypes)
            // A cover counts only when includeCover is true, and a double layout adds 2.
            if ((!layout.isCover || (includeCover && layout.isCover))){
                if(layout.isDoublePage)
                    result += 2
                else
                    result++
            }
    }
    return result
}

fun Album.mapPages(layouts: List<Layout>, transform: (AlbumPage, Int, Layout) -> AlbumPage): Album {
    // Running start index, advanced after each transform so the transform sees the page's own
    // start.
    var index = 0
    val productId = this.size.id
    val coverId = this.cover.albumCoverId
    val allowedTypes = if (this.isSquare) {
        setOf(SINGLE_PAGE_SQUARE, DOUBLE_PAGE_SQUARE, COVER)
    } else {
        setOf(SINGLE_PAGE_LANDSCAPE, DOUBLE_PAGE_LANDSCAPE, COVER)
    }
    return this.copy(
        pages = pages.map { page ->
            val layout = findLayout(layouts, page.layoutExternalId.toLong(), productId, coverId, allowedTypes)
            val newPage = transform(
                page,
                index,
                layout
            )

            // The transform must keep AlbumPage.index, otherwise require throws
            // IllegalArgumentException.
            require(newPage.index == page.index)

            index +=
                if (layout.isDoublePage) {
                    2
                } else {
                    1
                }

            newPage
        }
    )
}

fun Album.photosAndOcurrences(): Map<Photo, Int> {
    // Every photo of the album starts at 0, so photos not placed on any page still appear in the
    // result.
    val photosMap = this.photos.associateWithTo(mutableMapOf()) { photo ->
        0
    }

    for (page in this.pages){
        for (photoMetadata in page.photoMetadatas){
            // Each photo metadata on any page adds one to its photo's count.
            photosMap[photoMetadata.photo] = photosMap[photoMetadata.photo]?.plus(1) ?: 0
        }
    }

    return photosMap
}
