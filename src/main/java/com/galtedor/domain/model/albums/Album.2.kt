package com.galtedor.domain.model.albums

import com.galtedor.data.repository.galtedor.product.scaleToPixels
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.common.toRect
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.layout.LayoutType
import com.galtedor.domain.model.layout.findLayout
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.domain.model.sticker.StickerMetadata
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.domain.model.sticker.TextMetrics
import com.galtedor.domain.model.sticker.changeFont
import com.galtedor.domain.model.sticker.fitFixedTextSticker
import com.galtedor.domain.model.sticker.trimContent

/**
 * Every page's layout must resolve under this album's size, cover and orientation filter, or the
 * `!!` throws. The transform receives the printed page number, not the list position.
 */
fun Album.mapPages(
    layouts: List<Layout>,
    transform: (AlbumPage, pageIndex: Int, layout: Layout) -> AlbumPage
): Album {
    val sizeId = size.id
    val albumCoverId = cover.albumCoverId
    // Only layouts matching the album's orientation, plus cover layouts, are eligible. The same
    // filter is rebuilt in each lookup below.
    val filterLayoutIds = if (isSquare) {
        setOf(
            LayoutType.SINGLE_PAGE_SQUARE,
            LayoutType.DOUBLE_PAGE_SQUARE,
            LayoutType.COVER
        )
    } else {
        setOf(
            LayoutType.SINGLE_PAGE_LANDSCAPE,
            LayoutType.DOUBLE_PAGE_LANDSCAPE,
            LayoutType.COVER
        )
    }
    val newPages = ArrayList<AlbumPage>()
    var nextPageIndex = 0
    for (oldPage in pages) {
        val layout = findLayout(
            allLayouts = layouts,
            layoutExternalId = oldPage.layoutExternalId,
            sizeId = sizeId,
            albumCoverId = albumCoverId,
            filterLayoutTypes = filterLayoutIds
        )!!
        // A double-page layout takes up two printed page numbers. For pages [double, single,
        // double], the transform sees 0, 2 and 3.
        val nextPageIncrement = if (layout.isDoublePage) {
            2
        } else {
            1
        }
        val newPage = transform(oldPage, nextPageIndex, layout)
        // The transform may change a page's content but must keep its index, or this fails.
        require(newPage.index == oldPage.index)
        newPages.add(newPage)
        nextPageIndex += nextPageIncrement
    }
    val newAlbum = copy(pages = newPages.toList())
    return newAlbum
}

fun Album.getLayoutId(
    pageIndex: Int,
    layouts: List<Layout>
): Long? {
    return getPageByIndex(
        index = pageIndex,
        layouts = layouts
    )?.layoutExternalId
}

fun Album.getLayout(
    pageIndex: Int,
    layouts: List<Layout>
): Layout {
    // Throws when no page covers the number, with the number and album in the message.
    val page = getPageByIndex(index = pageIndex, layouts = layouts) ?: throw KotlinNullPointerException("$pageIndex, $this")
    val sizeId = size.id
    val albumCoverId = cover.albumCoverId
    val filterLayoutIds = if (isSquare) {
        setOf(
            LayoutType.SINGLE_PAGE_SQUARE,
            LayoutType.DOUBLE_PAGE_SQUARE,
            LayoutType.COVER
        )
    } else {
        setOf(
            LayoutType.SINGLE_PAGE_LANDSCAPE,
            LayoutType.DOUBLE_PAGE_LANDSCAPE,
            LayoutType.COVER
        )
    }
    val layout = findLayout(
        allLayouts = layouts,
        layoutExternalId = page.layoutExternalId,
        sizeId = sizeId,
        albumCoverId = albumCoverId,
        filterLayoutTypes = filterLayoutIds
    )
    return layout!!
}

fun Album.getPhotos(
    pageIndex: Int,
    layouts: List<Layout>
): Map<Int, PhotoMetadata>? {
    // If two photos share `indexInPage`, the map keeps the last one.
    return getPageByIndex(
        index = pageIndex,
        layouts = layouts
    )?.photoMetadatas?.associateBy { photo ->
        photo.indexInPage
    }
}

fun Album.getStickers(
    pageIndex: Int,
    layouts: List<Layout>
): Map<Int, StickerMetadata>? {
    return getPageByIndex(
        index = pageIndex,
        layouts = layouts
    )?.stickersMetadata?.associateBy { sticker ->
        sticker.indexInList
    }
}

fun Album.getTextStickers(
    pageIndex: Int,
    layouts: List<Layout>
): Map<Int, TextStickerMetadata>? {
    return getPageByIndex(
        index = pageIndex,
        layouts = layouts
    )?.textStickersMetadata?.associateBy { sticker ->
        sticker.indexInList
    }
}

/**
 * Unlike the getters above, this matches the stored `page.index` directly, without mapping printed
 * numbers through layouts.
 */
fun Album.getTextStickerAt(pageIndex: Int, stickerIndex: Int): TextStickerMetadata? {
    return pages.firstOrNull { page ->
        page.index == pageIndex
    }?.textStickersMetadata?.firstOrNull { sticker ->
        sticker.indexInList == stickerIndex
    }
}

fun Album.getPhotoMetadata(
    pageIndex: Int,
    photoIndex: Int,
    layouts: List<Layout>
): PhotoMetadata? {
    return getPageByIndex(
        index = pageIndex,
        layouts = layouts
    )?.run {
        getPhotoMetadataByIndex(
            index = photoIndex
        )
    }
}

fun Album.getPagesCount(
    layouts: List<Layout>,
    includeCover: Boolean
): Int {
    val sizeId = size.id
    val albumCoverId = cover.albumCoverId
    val filterLayoutIds = if (isSquare) {
        setOf(
            LayoutType.SINGLE_PAGE_SQUARE,
            LayoutType.DOUBLE_PAGE_SQUARE,
            LayoutType.COVER
        )
    } else {
        setOf(
            LayoutType.SINGLE_PAGE_LANDSCAPE,
            LayoutType.DOUBLE_PAGE_LANDSCAPE,
            LayoutType.COVER
        )
    }
    // With `includeCover` false, a cover layout adds nothing even when it is double. For [double
    // cover, single, double], the result is 5 with the cover and 3 without.
    return pages.sumOf { page ->
        val layout = findLayout(
            allLayouts = layouts,
            layoutExternalId = page.layoutExternalId,
            sizeId = sizeId,
            albumCoverId = albumCoverId,
            filterLayoutTypes = filterLayoutIds
        )!!
        if (includeCover) {
            if (layout.isDoublePage) {
                2
            } else {
                1
            }
        } else {
            if (layout.isCover) {
                0
            } else {
                if (layout.isDoublePage) {
                    2
                } else {
                    1
                }
            }
        }
    }
}

fun Album.getPageByIndex(
    index: Int,
    layouts: List<Layout>
): AlbumPage? {
    val sizeId = size.id
    val albumCoverId = cover.albumCoverId
    val filterLayoutIds = if (isSquare) {
        setOf(
            LayoutType.SINGLE_PAGE_SQUARE,
            LayoutType.DOUBLE_PAGE_SQUARE,
            LayoutType.COVER
        )
    } else {
        setOf(
            LayoutType.SINGLE_PAGE_LANDSCAPE,
            LayoutType.DOUBLE_PAGE_LANDSCAPE,
            LayoutType.COVER
        )
    }
    // Printed page number where the current page starts. A double page covers two numbers. For
    // [double, single], index 0 or 1 gives the first page, 2 gives the second, and 3 gives null.
    var firstPageIndex = 0
    for (page in pages) {
        val layout = findLayout(
            allLayouts = layouts,
            layoutExternalId = page.layoutExternalId,
            sizeId = sizeId,
            albumCoverId = albumCoverId,
            filterLayoutTypes = filterLayoutIds
        )!!
        val pagesCount = if (layout.isDoublePage) {
            2
        } else {
            1
        }
        if (index in firstPageIndex until firstPageIndex + pagesCount) {
            return page
        }
        firstPageIndex += pagesCount
    }
    return null
}

fun Album.isEmpty(): Boolean {
    // Text stickers count as content, so an album with only text is not empty.
    return getUsedPhotosCount(includeTextStickers = true) == 0
}

fun Album.isNotEmpty(): Boolean {
    return !isEmpty()
}

fun Album.photosAndOcurrences(): Map<Photo, Int> {
    val result = mutableMapOf<Photo, Int>()
    // Seeding with zero keeps album photos that are never placed, with a count of 0.
    photos.forEach { photo ->
        result[photo] = 0
    }
    pages.forEach { page ->
        page.photoMetadatas.forEach { photo ->
            val previous = result[photo.photo]
            val newValue = if (previous != null) {
                previous + 1
            } else {
                0
            }
            result[photo.photo] = newValue
        }
    }
    return result
}

fun Album.allPhotoMetadatas(): List<PhotoMetadata> {
    val result = mutableListOf<PhotoMetadata>()
    pages.forEach { page ->
        page.photoMetadatas.forEach { metadata ->
            result.add(metadata)
        }
    }
    return result
}

fun Album.changeTextStickerFont(
    pageIndex: Int,
    stickerIndex: Int,
    fontName: String,
    layouts: List<Layout>,
    textMetrics: TextMetrics
): Album {
    return mapPages(layouts) { page, pageIndex2, layout ->
        if (pageIndex == pageIndex2 || (layout.isDoublePage && pageIndex == pageIndex2 + 1)) {
            val canvasWidth = if (layout.isDoublePage) {
                // Canvas size in pixels at 300 dpi. A double spread is twice the album width.
                scaleToPixels(size = size.width * 2, initialDpi = 300f)
            } else {
                scaleToPixels(size = size.width, initialDpi = 300f)
            }
            val canvasHeight = scaleToPixels(size = size.height, initialDpi = 300f)
            val bounds = if (layout.isCover) {
                // On a cover, the fixed text area is limited to the horizontal span from 50 to
                // 100.
                RectF(50f, 0f, 100f, 100f)
            } else {
                RectF(0f, 0f, 100f, 100f)
            }
            page.mapTextStickers { sticker ->
                if (sticker.indexInList == stickerIndex) {
                    changeFont(
                        sticker = sticker,
                        fontFamily = fontName,
                        pageWidth = canvasWidth,
                        pageHeight = canvasHeight,
                        fixedTextStickerRect = bounds,
                        textMetrics = textMetrics
                    )
                } else {
                    sticker
                }
            }
        } else {
            page
        }
    }
}

fun Album.updateFixedTextStickerOnCover(
    text: String,
    fontName: String,
    color: Int,
    textMetrics: TextMetrics,
    layouts: List<Layout>
): Album {
    return mapPages(layouts) { page, pageIndex, layout ->
        if (pageIndex == 0 && layout.isCover) {
            val width = if (layout.isDoublePage) {
                size.width * 2
            } else {
                size.width
            }
            val height = size.height
            val pageWidthPx = scaleToPixels(size = width, initialDpi = 300f)
            val pageHeightPx = scaleToPixels(size = height, initialDpi = 300f)
            val fixedTextStickerRectF = layout.getFixedTextStickerRect(
                pageWidth = pageWidthPx,
                pageHeight = pageHeightPx
            )
            // A cover layout with no fixed text area leaves the page untouched.
            val fixedTextStickerRect = fixedTextStickerRectF?.toRect()
            if (fixedTextStickerRect != null) {
                page.mapTextStickers { sticker ->
                    if (sticker.isFixed) {
                        val originalTextMetadata = sticker.textMetadata
                        // The text, font and colour are replaced before fitting, so the fit
                        // measures the new content.
                        val copiedTextSticker = sticker.copy(
                            text = text,
                            textMetadata = originalTextMetadata.copy(
                                fontName = fontName,
                                color = color
                            )
                        )
                        fitFixedTextSticker(
                            sticker = copiedTextSticker,
                            pageWidth = pageWidthPx,
                            pageHeight = pageHeightPx,
                            fixedTextStickerRect = fixedTextStickerRect,
                            textMetrics = textMetrics
                        )
                    } else {
                        sticker
                    }
                }
            } else {
                page
            }
        } else {
            page
        }
    }
}

fun Album.trimTextStickersContent(
    defaultTextStickerContent: String,
    textMetrics: TextMetrics,
    layouts: List<Layout>
): Album {
    // Pixel sizes do not depend on the page, so they are computed once outside the loop.
    val singlePageWidthPx = scaleToPixels(size = size.width, initialDpi = 300f)
    val doublePageWidthPx = scaleToPixels(size = size.width * 2, initialDpi = 300f)
    val pageHeightPx = scaleToPixels(size = size.height, initialDpi = 300f)
    return mapPages(layouts) { page, _, layout ->
        val pageBounds = if (layout.isCover) {
            // Cover and inner pages trim against different allowed regions.
            Album.COVER_BOUNDS
        } else {
            Album.PAGE_BOUNDS
        }
        // A double spread gives its text stickers twice the single-page width.
        val currentPageSize = if (layout.isDoublePage) {
            doublePageWidthPx
        } else {
            singlePageWidthPx
        }
        val currentPageHeight = pageHeightPx
        val trimmedTextStickers = page.textStickersMetadata.trimContent(
            defaultText = defaultTextStickerContent,
            pageWidth = currentPageSize,
            pageHeight = currentPageHeight,
            pageBounds = pageBounds,
            textMetrics = textMetrics
        )
        page.copy(
            textStickersMetadata = trimmedTextStickers
        )
    }
}
