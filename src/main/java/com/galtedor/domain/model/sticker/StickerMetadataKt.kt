/*
 * Extensions that create, convert and re-fit sticker placements stored as canvas percentages.
 * addLast sizes a new sticker in pixels through createSticker and converts it back to percentages;
 * toStickerMap and toStickerMetadata move entries between list and index-keyed map; the remaining
 * functions return new instances with a new page or a position clamped to the canvas or bounds.
 */
@file:JvmName("StickerMetadataKt")

package com.galtedor.domain.model.sticker

import com.galtedor.domain.model.common.RectF
import kotlin.math.min

fun Map<Int, StickerMetadata>.addLast(
    canvasWidth: Int,
    canvasHeight: Int,
    sticker: Sticker,
    positionX: Float?,
    positionY: Float?,
    bounds: RectF
): Pair<Map<Int, StickerMetadata>, StickerMetadata> {
    // Key is one past the last key in the map's iteration order, or 0 when empty; plus returns a
    // new map and leaves this one unchanged.
    val index = keys.lastOrNull()?.plus(1) ?: 0
    val newSticker = createSticker(
        sticker = sticker,
        positionX = positionX,
        positionY = positionY,
        stickerIndex = index,
        canvasWidth = canvasWidth,
        canvasHeight = canvasHeight,
        bounds = bounds
    )
    return plus(Pair(index, newSticker)) to newSticker
}

private fun createSticker(
    sticker: Sticker,
    positionX: Float?,
    positionY: Float?,
    stickerIndex: Int,
    canvasWidth: Int,
    canvasHeight: Int,
    bounds: RectF
): StickerMetadata {
    val stickerAspectRatio = sticker.aspectRatio
    // Height is 30% of the shorter canvas side, truncated: canvas 1000x800 gives 240 px, and
    // aspect ratio 1.5 gives width 360.
    val stickerHeight = (min(canvasWidth, canvasHeight) * 30f / 100).toInt()
    val stickerWidth = (stickerHeight * stickerAspectRatio).toInt()

    val left: Int
    val top: Int
    // Both coordinates are needed to place the sticker's centre at that canvas percentage;
    // otherwise it is centred.
    if (positionX != null && positionY != null) {
        val boundLeft = (bounds.left * canvasWidth / 100).toInt()
        val boundTop = (bounds.top * canvasHeight / 100).toInt()
        val tempLeft: Int = ((positionX * canvasWidth / 100) - stickerWidth / 2).toInt()
        val tempTop: Int = ((positionY * canvasHeight / 100) - stickerHeight / 2).toInt()
        // Kept from starting before bounds.left and from ending past the canvas right edge; bounds
        // are percentages too.
        left = if (tempLeft < boundLeft) {
            boundLeft
        } else if (tempLeft > (canvasWidth - stickerWidth)) {
            (canvasWidth - stickerWidth)
        } else {
            tempLeft
        }

        top = if (tempTop < boundTop) {
            boundTop
        } else if (tempTop > (canvasHeight - stickerHeight)) {
            (canvasHeight - stickerHeight)
        } else {
            tempTop
        }

    } else {
        // Centres the sticker between bounds.left and the right edge; with zero bounds and the
        // example, left = 500 - 180 = 320.
        left = (((canvasWidth * (1 + (bounds.left / 100)) / 2)).toInt() - (stickerWidth / 2))
        top = (((canvasHeight * (1 + (bounds.top / 100)) / 2)).toInt() - (stickerHeight / 2))
    }
    // Pixels become percentages again: height 100 * 240 / 800 = 30, left 32; pageId is 0, id null
    // and rotation 0.
    return StickerMetadata(
        pageId = 0,
        height = ((100 * stickerHeight) / canvasHeight.toFloat()),
        id = null,
        left = (100 * left) / canvasWidth.toFloat(),
        top = (100 * top) / canvasHeight.toFloat(),
        rotation = 0,
        aspectRatio = stickerAspectRatio,
        indexInList = stickerIndex,
        sticker = sticker
    )
}

fun List<StickerMetadata>.toStickerMap(): Map<Int, StickerMetadata> {
    // Keyed by indexInList, so a later entry with the same index replaces an earlier one; each
    // copy gets pageId 0.
    return this.associate {
        it.indexInList to StickerMetadata(
            pageId = 0,
            height = it.height,
            id = it.id,
            left = it.left,
            top = it.top,
            rotation = it.rotation,
            indexInList = it.indexInList,
            sticker = it.sticker,
            aspectRatio = it.aspectRatio
        )
    }
}

/**
 * Follows the map's iteration order; each copy gets pageId 0.
 */
fun Map<Int, StickerMetadata>.toStickerMetadata() =
    mutableListOf<StickerMetadata>().apply {
        this@toStickerMetadata.forEach {
            add(
                StickerMetadata(
                    pageId = 0,
                    height = it.value.height,
                    id = it.value.id,
                    left = it.value.left,
                    top = it.value.top,
                    rotation = it.value.rotation,
                    indexInList = it.value.indexInList,
                    sticker = it.value.sticker,
                    aspectRatio = it.value.aspectRatio
                )
            )
        }
    }.toList()

fun StickerMetadata.updatePageId(pageId: Long): StickerMetadata {
    return StickerMetadata(
        id = id,
        pageId = pageId,
        sticker = sticker,
        left = left,
        top = top,
        rotation = rotation,
        height = height,
        indexInList = indexInList,
        aspectRatio = aspectRatio
    )
}

fun StickerMetadata.updatePositionWhenCanvasSizeIsChanged(
    updatedCanvasWidth: Int,
    updatedCanvasHeight: Int
): StickerMetadata {
    // Height is a percentage of canvas height, so pixel width is height * canvasHeight *
    // aspectRatio / 100; if wider than the new canvas, height shrinks until width fits exactly.
    var stickerHeight = height
    var width = stickerHeight * updatedCanvasHeight * aspectRatio / 100

    if (width > updatedCanvasWidth) {
        width = updatedCanvasWidth.toFloat()
        stickerHeight = 100 * width / (aspectRatio * updatedCanvasHeight)
    }
    // Width as a percentage of canvas width: height 30, aspect 2, canvas 400x600 gives 90, so left
    // 20 moves to 10.
    width = stickerHeight * updatedCanvasHeight * aspectRatio / updatedCanvasWidth

    var updatedLeft = left
    var updatedTop = top
    if (updatedLeft + width > 100) {
        updatedLeft = 100 - width
    }
    if (updatedLeft < 0) {
        updatedLeft = 0f
    }
    if (updatedTop + stickerHeight > 100) {
        updatedTop = 100 - stickerHeight
    }
    if (updatedTop < 0) {
        updatedTop = 0f
    }
    return StickerMetadata(
        id = id,
        pageId = pageId,
        sticker = sticker,
        left = updatedLeft,
        top = updatedTop,
        rotation = rotation,
        height = stickerHeight,
        indexInList = indexInList,
        aspectRatio = sticker.aspectRatio
    )
}


fun StickerMetadata.validatePosition(
    canvasWidth: Int,
    canvasHeight: Int,
    bounds: RectF
): StickerMetadata {
    var updated = this
    var x = left
    var y = top

    // Width as a percentage of canvas width, from the height percentage and aspect ratio.
    val stickerWidthRelativeToCellSpan = height * aspectRatio * canvasHeight / canvasWidth
    val stickerHeightRelativeToCellSpan = height

    val maxX = bounds.right
    val maxY = bounds.bottom

    if (x + stickerWidthRelativeToCellSpan > maxX) {
        x = maxX - stickerWidthRelativeToCellSpan
    }

    // Left and top checks follow the right and bottom ones, so a sticker larger than bounds aligns
    // to bounds.left and bounds.top.
    if (x < bounds.left) {
        x = bounds.left
    }

    if (y + stickerHeightRelativeToCellSpan > maxY) {
        y = maxY - stickerHeightRelativeToCellSpan
    }
    if (y < bounds.top) {
        y = bounds.top
    }

    // The same instance comes back when nothing moved.
    if (top != y || left != x) {
        updated = updated.copy(
            top = y,
            left = x
        )
    }

    return updated

}
