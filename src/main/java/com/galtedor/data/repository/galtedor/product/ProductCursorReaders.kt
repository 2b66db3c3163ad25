/*
 * Cursor extension functions that turn the current row into domain objects, resolving the row's
 * foreign ids against data the caller has already loaded. Each function reads only the row the
 * cursor is on, so the caller must move the cursor first. A lookup that has to succeed uses first
 * or !! and throws when the id is absent. Stickers of a page fall back to an empty list instead.
 */
package com.galtedor.data.repository.galtedor.product

import android.database.Cursor
import com.galtedor.data.db.getAlbumCoverId
import com.galtedor.data.db.getAlbumMetaPhotoId
import com.galtedor.data.db.getAlbumMetaStickerId
import com.galtedor.data.db.getAlbumPaperId
import com.galtedor.data.db.getLongFromColumnWithName
import com.galtedor.data.db.getSinglePrintSizeId
import com.galtedor.data.db.toAlbumMetaPhoto
import com.galtedor.data.db.toDbProductOption
import com.galtedor.data.db.toSinglePrintType
import com.galtedor.data.db.toStickerMetadata
import com.galtedor.data.db.toTextStickerMetadata
import com.galtedor.data.db.toSinglePrintPage
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSizeInfo
import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.domain.model.sticker.StickerMetadata
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.domain.model.singleprints.SinglePrintPage

// Row readers LocalProductsRepositoryImpl calls on its cursors, over the ConverterKt mappers.

/**
 * The row's photo must be in photos, or this throws.
 */
internal fun Cursor.photoMetadataFor(photos: List<Photo>): PhotoMetadata {
    // The photo id is read before the search. first scans the list in order and throws
    // NoSuchElementException when no photo has that id.
    val photoId = getAlbumMetaPhotoId()
    return toAlbumMetaPhoto(photos.first { it.id == photoId })
}

/**
 * This is another name for getAlbumMetaStickerId and reads the same column.
 */
internal fun Cursor.getStickerId() = getAlbumMetaStickerId()

/**
 * The row's sticker must be in the catalog, or this throws.
 */
internal fun Cursor.stickerMetadataForSinglePrint(stickerCatalog: List<Sticker>): StickerMetadata {
    // The page id comes from the single_print_page_id column, so this reader fits only rows that
    // carry that column.
    val stickerId = getAlbumMetaStickerId()
    return toStickerMetadata(
        stickerCatalog.first { it.stickerId == stickerId },
        getLongFromColumnWithName("single_print_page_id")
    )
}

/**
 * Unlike image stickers, a text sticker needs no catalog lookup.
 */
internal fun Cursor.textStickerMetadataForSinglePrint(): TextStickerMetadata =
    toTextStickerMetadata(getLongFromColumnWithName("single_print_page_id"))

/**
 * The first non-null id wins, in the order album page, single print page, canvas page. For
 * example, (null, 5, 9) uses 5, and all three null throws IllegalStateException.
 */
internal fun Cursor.textStickerMetadataFor(albumPageId: Long?, singlePrintPageId: Long?, canvasPageId: Long?): TextStickerMetadata =
    toTextStickerMetadata(
        albumPageId ?: singlePrintPageId ?: canvasPageId ?: throw IllegalStateException("Wrong product id")
    )

internal fun Cursor.dbProductOption() = toDbProductOption()

internal fun Cursor.getAlbumCoverId2() = getAlbumCoverId()

internal fun Cursor.getAlbumPaperId2() = getAlbumPaperId()

/**
 * For a null string, !! throws NullPointerException before toSinglePrintType runs.
 */
internal fun String?.parseSinglePrintType() = this!!.toSinglePrintType()

/**
 * A single print page row with the metadata, stickers and size kept for its page id and size id.
 */
internal fun Cursor.toSinglePrintPage(
    photoMetadatas: Map<Long, PhotoMetadata>,
    stickers: Map<Long, List<StickerMetadata>>,
    textStickers: Map<Long, List<TextStickerMetadata>>,
    sizes: Map<Long, SinglePrintSizeInfo>
): SinglePrintPage {
    // The page's own _id keys the three per-page maps, while the size is keyed by the row's size
    // id. A missing size or photo metadata throws through !!.
    val pageId = getLongFromColumnWithName("_id")
    return toSinglePrintPage(
        sizes[getSinglePrintSizeId()]!!,
        photoMetadatas[pageId]!!,
        stickers[pageId] ?: emptyList(),
        textStickers[pageId] ?: emptyList()
    )
}
