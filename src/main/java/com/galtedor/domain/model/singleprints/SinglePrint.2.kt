package com.galtedor.domain.model.singleprints

import com.galtedor.data.repository.galtedor.product.scaleToPixels
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.domain.model.sticker.StickerMetadata
import com.galtedor.domain.model.sticker.TextMetrics
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.domain.model.sticker.trimContent

fun SinglePrint.allPhotoMetadatas(): List<PhotoMetadata> = pages.map { it.photoMetadata }

/**
 * Looks up by list position, not by page.index, and checks only the upper bound, so a negative
 * index throws.
 */
fun SinglePrint.getPhotoMetadata(pageIndex: Int): PhotoMetadata? =
	if (pageIndex < pages.size) pages[pageIndex].photoMetadata else null

fun SinglePrint.getStickers(pageIndex: Int): Map<Int, StickerMetadata>? =
	if (pageIndex < pages.size) pages[pageIndex]
		.stickersMetadata
		.associateBy { it.indexInList }
	else null

/**
 * Unlike the lookups above, this matches each page's own index field and returns null when nothing
 * matches.
 */
fun SinglePrint.getTextStickerAt(pageIndex: Int, stickerIndex: Int) =
	pages.find { it.index == pageIndex }?.textStickersMetadata?.find { it.indexInList == stickerIndex }

fun SinglePrint.getTextStickers(pageIndex: Int): Map<Int, TextStickerMetadata>? =
	if (pageIndex < pages.size) pages[pageIndex]
		.textStickersMetadata
		.associateBy { it.indexInList }
	else null

fun SinglePrint.mapPages(transform: (page: SinglePrintPage, pageIndex: Int) -> SinglePrintPage) = copy(
	pages = pages.map {
		val mappedPage = transform(it, it.index)
		// A transform may change any field except index; a changed index throws
		// IllegalArgumentException.
		require(mappedPage.index == it.index)
		mappedPage
	}.toList()
)

fun SinglePrint.trimTextStickersContent(
	defaultTextStickerContent: String,
	textMetrics: TextMetrics
): SinglePrint {
	val textLimitBounds = RectF(0f, 0f, 100f, 100f)
	return mapPages { page, _ ->
		page.copy(
			textStickersMetadata = page.textStickersMetadata.trimContent(
				defaultText = defaultTextStickerContent,
				containerWidth = page.width.scaleToPixels(300f),
				containerHeight = page.height.scaleToPixels(300f),
				textLimitsBounds = textLimitBounds,
				textMetrics = textMetrics
			)
		)
	}
}

/**
 * Example: photos [A, B, C], pages showing B and A, and updatedPhotos [D] give [A, B, D]. C is
 * dropped because no page uses it, and duplicates collapse.
 */
fun SinglePrint.updatePhotos(updatedPhotos: List<Photo>): SinglePrint {
	val mPhotos = pages.map { it.photoMetadata.photo }.toMutableSet()
	mPhotos.addAll(updatedPhotos)
	val finalSet = mPhotos.toSet()
	// Keep the existing order of photos still in use, then append the new ones
	val orderedPhotos = photos.filter { it in finalSet }.toMutableList()
	finalSet.forEach { if (it !in orderedPhotos) orderedPhotos.add(it) }
	return copy(photos = orderedPhotos.toList())
}
