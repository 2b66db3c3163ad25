package com.galtedor.domain.model.product

import com.galtedor.data.repository.galtedor.product.RawPageChecker
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.domain.model.singleprints.SinglePrintPage
import com.galtedor.domain.model.sticker.StickerMetadata
import com.galtedor.domain.model.sticker.TextMetrics
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.domain.model.sticker.trimContent

/**
 * One metadata per page, in page order.
 */
fun SinglePrint.allPhotoMetadatas(): List<PhotoMetadata> {
    return pages.map { it.photoMetadata }
}

fun SinglePrint.getPhotoMetadata(pageIndex: Int): PhotoMetadata? {
    // pageIndex is a position in pages. Only the upper bound is checked: past the end yields null,
    // and a negative index throws.
    return if (pageIndex < pages.size) {
        pages[pageIndex].photoMetadata
    } else {
        null
    }
}

fun SinglePrint.getStickers(pageIndex: Int): Map<Int, StickerMetadata>? {
    return if (pageIndex < pages.size) {
        // associateBy keeps the last sticker when two share an indexInList.
        pages[pageIndex].stickersMetadata.associateBy { it.indexInList }
    } else {
        null
    }
}

fun SinglePrint.getTextStickerAt(pageIndex: Int, stickerIndex: Int): TextStickerMetadata? {
    // Unlike its siblings, this matches page.index rather than list position, and yields null when
    // no page or sticker matches.
    return pages.firstOrNull { it.index == pageIndex }?.textStickersMetadata?.firstOrNull { it.indexInList == stickerIndex }
}

fun SinglePrint.getTextStickers(pageIndex: Int): Map<Int, TextStickerMetadata>? {
    return if (pageIndex < pages.size) {
        pages[pageIndex].textStickersMetadata.associateBy { it.indexInList }
    } else {
        null
    }
}

fun mapPages(print: SinglePrint, block: (SinglePrintPage, Int) -> SinglePrintPage): SinglePrint {
    return print.copy(
        pages = print.pages.map { page ->
            val newPage = block(page, page.index)
            // Throws IllegalArgumentException if block changes a page's index.
            require(newPage.index == page.index)
            newPage
        }
    )
}

fun SinglePrint.trimTextStickersContent(
    defaultTextStickerContent: String,
    textMetrics: TextMetrics
): SinglePrint {
    val validArea = RectF(0f, 0f, 100f, 100f)

    return mapPages(this) { page, _ ->
        val pageWidth = RawPageChecker.toPixels(page.width, 300f)
        val pageHeight = RawPageChecker.toPixels(page.height, 300f)

        val trimmedStickers = trimContent(
            page.textStickersMetadata,
            defaultTextStickerContent,
            pageWidth,
            pageHeight,
            validArea,
            textMetrics
        )

        page.copy(textStickersMetadata = trimmedStickers)
    }
}

fun SinglePrint.updatePhotos(updatedPhotos: List<Photo>): SinglePrint {
    // LinkedHashSet keeps page order, and updatedPhotos are appended after it without duplicates.
    val oldPhotos = pages.mapTo(LinkedHashSet()) { page -> page.photoMetadata.photo }
    oldPhotos.addAll(updatedPhotos)
    val photoSet = oldPhotos.toSet()

    // keep the existing order of photos that are still in use
    val reorderedPageUpdated = photos.filter { photoSet.contains(it) }.toMutableList()

    // Photos are appended in set order. Example: photos [A,B,C], pages use B,A, updated [D] gives
    // [A,B,D]. C is dropped because no page uses it.
    photoSet.forEach { photo ->
        if (!reorderedPageUpdated.contains(photo)) {
            reorderedPageUpdated.add(photo)
        }
    }

    return copy(photos = reorderedPageUpdated.toList())
}
