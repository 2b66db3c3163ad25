/*
 * Serializable placement of a sticker on a page; left, top and height are canvas percentages.
 */
package com.galtedor.domain.model.sticker

import java.io.Serializable

data class StickerMetadata(
    val id: Long?,
    val pageId: Long,
    val sticker: Sticker,
    var left: Float,
    var top: Float,
    val rotation: Int,
    var height: Float,
    var indexInList: Int,
    val aspectRatio: Float //width to height
): Serializable
