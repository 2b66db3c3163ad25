/*
 * Builds nested lists of content values for product models, used as identity keys. Two objects
 * with the same content produce equal structures even when their ids differ. TwoProductPages
 * serializes such a structure to JSON and hashes it. Child collections are sorted by their index
 * field first, so the order of a list or map does not matter. Settings objects reduce to a single
 * id, and a photo reduces to its two URIs.
 */
package com.galtedor.domain.model.product

import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.albums.AlbumPage
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.domain.model.product.albumsettings.AlbumCoverInfo
import com.galtedor.domain.model.product.albumsettings.AlbumPaperInfo
import com.galtedor.domain.model.product.albumsettings.AlbumSizeInfo
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintPaperInfo
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSizeInfo
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.model.singleprints.SinglePrintPage
import com.galtedor.domain.model.sticker.StickerMetadata
import com.galtedor.domain.model.sticker.TextStickerMetadata

/**
 * sortedWith is stable, so entries with equal indexes keep their input order.
 */
fun List<AlbumPage>.AlbumPagesUid(): Any {
    return sortedWith { a, b -> a.index.compareTo(b.index) }.map { it.uid() }
}

fun List<PhotoMetadata>.PhotosMetadatasUid(): Any {
    return sortedWith { a, b -> a.indexInPage.compareTo(b.indexInPage) }.map { it.uid() }
}

fun List<StickerMetadata>.StickerMetadatasUid(): Any {
    return sortedWith { a, b -> a.indexInList.compareTo(b.indexInList) }.map { it.uid() }
}

fun List<TextStickerMetadata>.TextStickerMetadatasUid(): Any {
    return sortedWith { a, b -> a.indexInList.compareTo(b.indexInList) }.map { it.uid() }
}

fun List<SinglePrintPage>.SinglePrintPagesUid(): Any {
    return sortedWith { a, b -> a.index.compareTo(b.index) }.map { it.uid() }
}

/**
 * Photos are not sorted, so their order is part of the result.
 */
fun List<Photo>.PhotosUid(): Any = map { it.uid() }

fun Album.uid(): Any {
    return listOf(size.uid(), cover.uid(), paper.uid(), title, pages.AlbumPagesUid())
}

fun SinglePrint.uid(): Any {
    return listOf(size.uid(), paper.uid(), title, pages.SinglePrintPagesUid())
}

/**
 * Like the album and single-print uids, only the content counts: ids and edit times are left out.
 */
fun GiftCard.uid(): Any {
    return listOf(amount, currencyCode, sender, receiver, message, email)
}

fun AlbumPage.uid(): Any {
    return listOf(
        index,
        layoutExternalId,
        backgroundColor,
        stickersMetadata.StickerMetadatasUid(),
        textStickersMetadata.TextStickerMetadatasUid(),
        photoMetadatas.PhotosMetadatasUid()
    )
}

fun SinglePrintPage.uid(): Any {
    return listOf(
        index,
        sizeInfo.uid(),
        quantity,
        stickersMetadata.StickerMetadatasUid(),
        textStickersMetadata.TextStickerMetadatasUid(),
        photoMetadata.uid()
    )
}

/**
 * The page id and externalId are left out, and a page without a layout contributes 0L. Map keys
 * are not listed: only the values, sorted by their own index fields.
 */
fun ProductPage.uid(): Any {
    return listOf(
        width,
        height,
        layout?.layoutId ?: 0L,
        backgroundColor,
        photo.values.toList().PhotosMetadatasUid(),
        sticker.values.toList().StickerMetadatasUid(),
        textSticker.values.toList().TextStickerMetadatasUid()
    )
}

/**
 * A one-page spread yields a one-element list, so it never matches a spread that has a right page.
 */
fun TwoProductPages.uid(): Any {
    return if (rightProductPage != null) {
        listOf(leftProductPage.uid(), rightProductPage.uid())
    } else {
        listOf(leftProductPage.uid())
    }
}

/**
 * Width is not listed here, while height and aspectRatio are.
 */
fun StickerMetadata.uid(): Any {
    return listOf(
        sticker.stickerId,
        pageId,
        indexInList,
        left,
        top,
        height,
        rotation,
        aspectRatio
    )
}

fun TextStickerMetadata.uid(): Any {
    return listOf(
        content,
        indexInList,
        textMetadata.fontName,
        textMetadata.fontStyle,
        textMetadata.fontSize,
        textMetadata.color,
        textMetadata.align,
        positionMetadata.left,
        positionMetadata.top,
        positionMetadata.width,
        positionMetadata.height,
        positionMetadata.rotation
    )
}

/**
 * The photo itself is identified only through Photo.uid, meaning its local and remote URIs.
 */
fun PhotoMetadata.uid(): Any {
    return listOf(
        photo.uid(),
        indexInPage,
        x,
        y,
        width,
        height,
        angle,
        isFlipHorizontally,
        filterName
    )
}

fun Photo.uid(): Any {
    return listOf(
        localImgUri,
        remoteImgUri
    )
}

fun AlbumSizeInfo.uid(): Any {
    return id
}

fun AlbumCoverInfo.uid(): Any {
    return albumCoverId
}

fun AlbumPaperInfo.uid(): Any {
    return albumPaperId
}

fun SinglePrintSizeInfo.uid(): Any {
    return id
}

fun SinglePrintPaperInfo.uid(): Any {
    return id
}
