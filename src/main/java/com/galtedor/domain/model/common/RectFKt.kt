/*
 * Converts a float rectangle to an integer Rect or to canvas-relative sticker position values.
 */
@file:JvmName("RectFKt")

package com.galtedor.domain.model.common

import com.galtedor.domain.model.sticker.PositionMetadata

fun RectF.toRect(): Rect {
    return Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
}

fun RectF.toTextStickerPosition(canvasWidth: Int, canvasHeight: Int): PositionMetadata {
    // Each field becomes a percent of the canvas: left 50 on a 200-wide canvas gives x 25.
    val x = left * 100 / canvasWidth
    val y = top * 100 / canvasHeight
    val width = width * 100 / canvasWidth
    val height = height * 100 / canvasHeight
    return PositionMetadata(x, y, width, height, 0f)
}
