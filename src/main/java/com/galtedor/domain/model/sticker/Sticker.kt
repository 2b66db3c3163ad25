package com.galtedor.domain.model.sticker

import java.io.Serializable

/**
 * order defaults to stickerId, so unset stickers sort by id.
 */
data class Sticker(
    val stickerId: Long,
    val imageUri: String,
    val aspectRatio: Float,
    val category: StickerCategory,
    val enabled: Boolean = true,
    val order: Long = stickerId
): Serializable {
    /**
     * The form StickerCatalog builds its enabled stickers with: sortIndex becomes [order].
     */
    constructor(stickerId: Long, imageUri: String, aspectRatio: Float, category: StickerCategory, sortIndex: Long) :
        this(stickerId, imageUri, aspectRatio, category, true, sortIndex)
}
