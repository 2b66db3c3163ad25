/*
 * Describes one single-print page (size, rotation, quantity, stickers and photo metadata) and
 * derives its hash uid and its oriented width and height lazily. Top-level extensions check for
 * stickers and low photo resolution, and return copies with rewritten text stickers.
 */
package com.galtedor.domain.model.singleprints

import com.galtedor.core.utils.HashUtils
import com.galtedor.domain.model.common.Size
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.domain.model.photo.isLowResolution
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSizeInfo
import com.galtedor.domain.model.product.uid
import com.galtedor.domain.model.sticker.StickerMetadata
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.google.gson.GsonBuilder
import java.io.Serializable

data class SinglePrintPage(
	val id: Long?,
	val externalId: Long?,
	val uploadedUid: String?,
	val index: Int,
	val sizeInfo: SinglePrintSizeInfo,
	val isRotated: Boolean,
	val quantity: Int,
	val stickersMetadata: List<StickerMetadata>,
	val textStickersMetadata: List<TextStickerMetadata>,
	val photoMetadata: PhotoMetadata
) : Serializable {
	/**
	 * The lazy delegate is marked transient, so it is left out of Java serialization.
	 */
	@delegate:Transient
	val uid: String by lazy {
		HashUtils.hash(GsonBuilder().create().toJson(uid()))
	}

	/**
	 * Rotation swaps the sides: a 10×15 size rotated gives width 15 and height 10.
	 */
	val width by lazy { if (!isRotated) sizeInfo.width else sizeInfo.height }
	val height by lazy { if (!isRotated) sizeInfo.height else sizeInfo.width }
}

fun SinglePrintPage.hasAnySticker() = stickersMetadata.isNotEmpty()

fun SinglePrintPage.hasAnyTextSticker() = textStickersMetadata.isNotEmpty()

/**
 * Resolution is judged against the oriented size, not the raw size.
 */
fun SinglePrintPage.hasLowResolutionPhoto() =
	photoMetadata.isLowResolution(Size(width, height))

fun SinglePrintPage.mapTextStickers(transform: (TextStickerMetadata) -> TextStickerMetadata) =
	copy(textStickersMetadata = textStickersMetadata.map {
		val mappedSticker = transform(it)
		// Each transform must keep the sticker's indexInList; otherwise require throws
		// IllegalArgumentException.
		require(mappedSticker.indexInList == it.indexInList)
		mappedSticker
	}.toList())
