package com.galtedor.domain.model.sticker

import com.galtedor.domain.model.common.SizeF
import java.io.Serializable
import com.galtedor.Config
import com.galtedor.core.utils.appendAll
import com.galtedor.data.repository.galtedor.product.millimetresToPixels
import com.galtedor.domain.model.common.Rect
import com.galtedor.domain.model.common.RectF

data class TextStickerMetadata(
    val id: Long?,
    val pageId: Long,
    val indexInList: Int,
    val content: String,
    val isFixed: Boolean,
    val textMetadata: TextMetadata,
    val positionMetadata: PositionMetadata
) : Serializable {

    companion object {
        /**
         * Builds a movable (isFixed false) sticker with opaque black, centred, NORMAL text; id,
         * pageId and indexInList all start at zero.
         */
        fun createTextStickerMetadata(
            metrics: TextMetrics,
            text: String,
            fontName: String,
            fontHeightPx: Float,
            canvasWidth: Float,
            canvasHeight: Float,
            originX: Float
        ): TextStickerMetadata {

            val textSizePx: SizeF =
                calculateTextStickerSize(
                    metrics,
                    text,
                    fontHeightPx,
                    fontName,
                    canvasWidth,
                    canvasHeight
                )

            // The box is centred on (originX, 50): a 40×10 size with originX 100 gives x = 80 and
            // y = 45.
            return TextStickerMetadata(
                id = 0L,
                pageId = 0L,
                indexInList = 0,
                content = text,
                isFixed = false,
                textMetadata =
                    TextMetadata(
                        fontStyle = TextStyle.NORMAL,
                        // opaque black (0xFF000000)
                        color = -16777216,
                        align = TextAlign.CENTER,
                        fontSize = fontHeightPx,
                        fontName = fontName
                    ),
                positionMetadata =
                    PositionMetadata(
                        x = originX - textSizePx.width / 2f,
                        y = 50f - textSizePx.height / 2f,
                        width = textSizePx.width,
                        height = textSizePx.height,
                        rotation = 0f
                    )
            )
        }

        /**
         * The fixed variant keeps the caller's position and colour as given; a null pageId becomes
         * 0.
         */
        fun createFixedTextStickerMetadata(
            text: String,
            fontName: String,
            fontHeightPx: Float,
            positionMetadata: PositionMetadata,
            pageId: Long?,
            color: Int
        ): TextStickerMetadata {
            return TextStickerMetadata(
                id = 0L,
                pageId = pageId ?: 0L,
                indexInList = 0,
                content = text,
                isFixed = true,
                textMetadata =
                TextMetadata(
                    fontStyle = TextStyle.NORMAL,
                    color = color,
                    align = TextAlign.CENTER,
                    fontSize = fontHeightPx,
                    fontName = fontName
                ),
                positionMetadata = positionMetadata
            )
        }
    }
}

/**
 * Converts a text measured at 300 dpi into a size in percent of a canvas given in millimetres. For
 * example, 600 px is 2 in, or 50.8 mm, which on a 203.2 mm canvas gives 25.
 */
fun calculateTextStickerSize(
    metrics: TextMetrics,
    text: String,
    fontHeightPx: Float,
    fontName: String,
    canvasWidth: Float,
    canvasHeight: Float
): SizeF {
    val textSize = metrics.getTextSize(text, fontHeightPx, fontName)
    // Pixels at 300 dpi to inches, then to millimetres as a percentage of the canvas
    val w: Float = textSize.width / 300f
    val h: Float = textSize.height / 300f
    return SizeF(
        width = (w * 100f * 25.4f) / canvasWidth,
        height = (h * 100f * 25.4f) / canvasHeight
    )
}

fun TextStickerMetadata.changeFont(
    fontName: String, canvasWidth: Int, canvasHeight: Int, bounds: RectF, textMetrics: TextMetrics
): TextStickerMetadata {
    // Fixed stickers keep their box and only the font size is refitted. Other stickers keep their
    // font size where possible, and their box is re-measured around the text.
    return when (isFixed) {
        true -> {
            // With no text there is nothing to fit, so the font size is set to 1.
            if (content.isNotEmpty()) {
                val fontSize = textMetrics.getTextSize(
                    content,
                    (canvasWidth * positionMetadata.width / 100).toInt(),
                    (canvasHeight * positionMetadata.height / 100).toInt(),
                    fontName,
                    Config.defaultTextSize
                )
                copy(textMetadata = textMetadata.copy(fontSize = fontSize, fontName = fontName))
            } else {
                copy(textMetadata = textMetadata.copy(fontSize = 1f, fontName = fontName))
            }
        }
        else -> {
            // The box limits are in canvas pixels, and the bounds are in percent. For example,
            // 2000 × 50.5 becomes 101000, and dividing by 100 gives 1010. Truncation happens
            // before the division.
            val maxWidth = (canvasWidth * bounds.width).toInt() / 100
            val maxHeight = (canvasHeight * bounds.height).toInt() / 100
            var fontSize = textMetadata.fontSize
            var textSize = textMetrics.measureTextBounds(content, maxWidth, fontSize, fontName)
            var l = positionMetadata.left
            var t = positionMetadata.top
            // Lowers the font size one step at a time at a fixed wrap width until the wrapped
            // height fits.
            while (textSize.height > maxHeight) {
                --fontSize
                textSize = textMetrics.measureTextBounds(content, maxWidth, fontSize, fontName)
            }
            val w = textSize.width * 100f / canvasWidth
            val h = textSize.height * 100f / canvasHeight
            // Right is clamped before left, so when the text is wider than the bounds it ends up
            // aligned to bounds.left. The same order applies to bottom and top.
            if (l + w > bounds.right) {
                l = (bounds.right - w)
            }
            if (l < bounds.left) {
                l = (bounds.left)
            }
            if (t + h > bounds.bottom) {
                t = (bounds.bottom - h)
            }
            if (t < bounds.top) {
                t = (bounds.top)
            }
            copy(
                textMetadata = textMetadata.copy(fontSize = fontSize, fontName = fontName),
                positionMetadata = positionMetadata.copy(
                    left = l, top = t, width = w, height = h
                )
            )
        }
    }
}

/**
 * Fixed stickers are kept even when empty. Other stickers are dropped once their content is empty.
 */
fun List<TextStickerMetadata>.filterForValidTextStickers(): List<TextStickerMetadata> {
    return this.filter { it.isFixed || it.content.isNotEmpty() }
}

fun TextStickerMetadata.fitFixedTextSticker(
    canvasWidth: Int,
    canvasHeight: Int,
    fixedTextStickerRect: Rect,
    textMetrics: TextMetrics
): TextStickerMetadata {
    // Throws IllegalArgumentException for a non-fixed sticker.
    require(isFixed)
    val fontSize = textMetrics.getTextSize(
        content,
        fixedTextStickerRect.width,
        fixedTextStickerRect.height,
        textMetadata.fontName,
        Config.defaultTextSize
    )
    val updatedTextMetadata = textMetadata.copy(fontSize = fontSize)
    // The rect is in canvas pixels and is stored as percent. For example, left 300 on a 1200 px
    // canvas gives 25.
    val l = ((fixedTextStickerRect.left * 100f)) / canvasWidth
    val t = ((fixedTextStickerRect.top * 100f)) / canvasHeight
    val w = ((100f * fixedTextStickerRect.width)) / canvasWidth
    val h = ((100f * fixedTextStickerRect.height)) / canvasHeight
    return copy(
        textMetadata = updatedTextMetadata,
        positionMetadata = positionMetadata.copy(left = l, top = t, width = w, height = h)
    )
}

fun TextStickerMetadata.fitTextSticker(
    canvasWidth: Int,
    canvasHeight: Int,
    bounds: RectF,
    textMetrics: TextMetrics
): TextStickerMetadata {
    // Throws IllegalArgumentException for a fixed sticker.
    require(!isFixed)
    val maxWidth = (canvasWidth * bounds.width / 100).toInt()
    val maxHeight = (canvasHeight * bounds.height / 100).toInt()
    var fontSize = textMetrics.getTextSize(
        content,
        maxWidth,
        maxHeight,
        textMetadata.fontName,
        Config.defaultTextSize
    )
    // The current font size is kept unless it is larger than the largest size that fits the
    // bounds, so this can only shrink the font.
    if (!(textMetadata.fontSize > fontSize)) {
        fontSize = textMetadata.fontSize
    }
    val size = textMetrics.measureTextBounds(
        content = content,
        bounds = maxWidth,
        fontSize = fontSize,
        fontName = textMetadata.fontName
    )
    var l = positionMetadata.left
    var t = positionMetadata.top
    val w = size.width * 100f / canvasWidth
    val h = size.height * 100f / canvasHeight
    if (l + w > bounds.right) {
        l = (bounds.right - w)
    }
    if (l < bounds.left) {
        l = (bounds.left)
    }
    if (t + h > bounds.bottom) {
        t = (bounds.bottom - h)
    }
    if (t < bounds.top) {
        t = (bounds.top)
    }
    return copy(
        textMetadata = textMetadata.copy(fontSize = fontSize),
        positionMetadata = positionMetadata.copy(left = l, top = t, width = w, height = h)
    )
}

/**
 * Unlike scaleBy, the scaled text is used even if it is taller than the bounds. Only the position
 * is clamped.
 */
fun TextStickerMetadata.resize(
    scale: Float,
    canvasWidth: Int,
    canvasHeight: Int,
    bounds: RectF,
    textMetrics: TextMetrics
): TextStickerMetadata {
    val fontSize = textMetadata.fontSize * scale
    val maxWidth = (canvasWidth * bounds.width).toInt() / 100
    var l = positionMetadata.left
    var t = positionMetadata.top
    val size = textMetrics.measureTextBounds(
        content = content,
        bounds = maxWidth,
        fontSize = fontSize,
        fontName = textMetadata.fontName
    )
    val w = size.width * 100f / canvasWidth
    val h = size.height * 100f / canvasHeight
    if (l + w > bounds.right) {
        l = (bounds.right - w)
    }
    if (l < bounds.left) {
        l = (bounds.left)
    }
    if (t + h > bounds.bottom) {
        t = (bounds.bottom - h)
    }
    if (t < bounds.top) {
        t = (bounds.top)
    }
    return copy(
        textMetadata = textMetadata.copy(fontSize = fontSize),
        positionMetadata = positionMetadata.copy(left = l, top = t, width = w, height = h)
    )
}

fun TextStickerMetadata.scaleBy(
    scale: Float,
    canvasWidth: Int,
    canvasHeight: Int,
    bounds: RectF,
    textMetrics: TextMetrics
): TextStickerMetadata {
    val maxWidth = (canvasWidth * bounds.width / 100).toInt()
    val maxHeight = (canvasHeight * bounds.height / 100).toInt()
    var t = positionMetadata.top
    var l = positionMetadata.left
    val fontSize = (textMetadata.fontSize * scale)
    val size = textMetrics.measureTextBounds(content, maxWidth, fontSize, textMetadata.fontName)
    val w = size.width * 100f / canvasWidth
    val h = size.height * 100f / canvasHeight
    // If the scaled text would not fit the bounds, the sticker is returned unchanged and the scale
    // is ignored.
    if (size.width <= maxWidth && size.height <= maxHeight) {
        if (l + w > bounds.right) {
            l = (bounds.right - w)
        }
        if (l < bounds.left) {
            l = (bounds.left)
        }
        if (t + h > bounds.bottom) {
            t = (bounds.bottom - h)
        }
        if (t < bounds.top) {
            t = (bounds.top)
        }
        return copy(
            textMetadata = textMetadata.copy(fontSize = fontSize),
            positionMetadata = positionMetadata.copy(left = l, top = t, width = w, height = h)
        )
    }
    return this
}

/**
 * Keys are list positions, not indexInList.
 */
fun List<TextStickerMetadata>.toTextStickerMap(): Map<Int, TextStickerMetadata> {
    return this.mapIndexed { index, textStickerMetadata ->
        index to textStickerMetadata
    }.toMap()
}

/**
 * Only moves the sticker, and its width and height stay as stored. The left and top edges are
 * checked first. If the sticker is larger than the bounds, it stays against bounds.left and
 * bounds.top.
 */
fun TextStickerMetadata.translateBy(dx: Float, dy: Float, bounds: RectF): TextStickerMetadata {
    val x = this.positionMetadata.left + dx
    val y = this.positionMetadata.top + dy
    var f = x
    var l = y
    if (f < bounds.left) {
        f = (bounds.left)
    } else if (x + this.positionMetadata.width > bounds.right) {
        f = (bounds.right - this.positionMetadata.width)
    }
    if (l < bounds.top) {
        l = (bounds.top)
    } else if (y + this.positionMetadata.height > bounds.bottom) {
        l = (bounds.bottom - this.positionMetadata.height)
    }
    return this.copy(positionMetadata = this.positionMetadata.copy(left = f, top = l))
}

fun List<TextStickerMetadata>.trimContent(
    defaultTextStickerContent: String, canvasWidthPx: Int, canvasHeightPx: Int, bounds: RectF, textMetrics: TextMetrics
): List<TextStickerMetadata> {
    return this.map {
        it.trimContent(
            defaultTextStickerContent,
            canvasWidthPx,
            canvasHeightPx,
            bounds,
            textMetrics
        )
    }.filterForValidTextStickers().updateIndexes()
}

fun TextStickerMetadata.updateCanvasSizeAndFontSize(
    width: Float,
    height: Float,
    fontSize: Float
): TextStickerMetadata {
    return copy(
        textMetadata = textMetadata.copy(fontSize = fontSize),
        positionMetadata = positionMetadata.copy(width = width, height = height)
    )
}

fun TextStickerMetadata.updateColor(newColor: Int): TextStickerMetadata {
    return this.copy(textMetadata = textMetadata.copy(color = newColor))
}

fun TextStickerMetadata.updateContent(newContent: String): TextStickerMetadata {
    return copy(content = newContent)
}

fun TextStickerMetadata.updateContent(
    content: String, canvasWidth: Int, canvasHeight: Int, bounds: RectF, textMetrics: TextMetrics
): TextStickerMetadata? {
    // Unchanged content returns this without re-measuring.
    if (this.content != content) {
        val maxWidth = (canvasWidth * bounds.width / 100).toInt()
        val maxHeight = (canvasHeight * bounds.height / 100).toInt()
        var l = positionMetadata.left
        var t = positionMetadata.top
        val size = textMetrics.measureTextBounds(
            content,
            maxWidth,
            textMetadata.fontSize,
            textMetadata.fontName
        )
        // Returns null if the new text does not fit the bounds at the current font size. The
        // sticker is not shrunk to make it fit.
        if (size.width > maxWidth || size.height > maxHeight) {
            return null
        } else {
            val w = size.width * 100f / canvasWidth
            val h = size.height * 100f / canvasHeight
            if (l + w > bounds.right) {
                l = (bounds.right - w)
            }
            if (l < bounds.left) {
                l = (bounds.left)
            }
            if (t + h > bounds.bottom) {
                t = (bounds.bottom - h)
            }
            if (t < bounds.top) {
                t = (bounds.top)
            }
            return copy(
                content = content,
                positionMetadata = positionMetadata.copy(
                    left = l,
                    top = t,
                    width = w,
                    height = h
                )
            )
        }
    }
    return this

}

fun TextStickerMetadata.updateIndexInList(newIndexInList: Int): TextStickerMetadata {
    return copy(indexInList = newIndexInList)
}

private fun List<TextStickerMetadata>.updateIndexes(): List<TextStickerMetadata> {
    return this.mapIndexed { newIndex, oldTextSticker ->
        if (oldTextSticker.indexInList != newIndex) {
            oldTextSticker.copy(indexInList = newIndex)
        } else {
            oldTextSticker
        }
    }
}

fun TextStickerMetadata.updatePageId(newPageId: Long): TextStickerMetadata {
    return this.copy(pageId = newPageId)
}

fun TextStickerMetadata.updateSize(
    width: Float, height: Float
): TextStickerMetadata {
    return copy(positionMetadata = positionMetadata.copy(width = width, height = height))
}

fun TextStickerMetadata.updateSizeForCanvas(
    metrics: TextMetrics,
    fontHeightPx: Float,
    canvasWidth: Float,
    canvasHeight: Float,
    text: String = content,
    checkOversize: Boolean = false
): TextStickerMetadata {
    // The text is wrapped to the canvas width with no height limit, so only the wrapped width and
    // height decide the size.
    var fontHeightPxLocal: Float = fontHeightPx
    val size = calculateTextStickerSize(
        metrics,
        wrapContent(metrics, text, canvasWidth, 0f, fontHeightPxLocal, textMetadata.fontName),
        fontHeightPxLocal,
        textMetadata.fontName,
        canvasWidth,
        canvasHeight
    )
    // Sizes are in percent of the canvas, so values over 100 mean the text is larger than the
    // canvas.
    if (checkOversize && (size.width > 100 || size.height > 100)) {
        var size: SizeF
        do {
            // Shrinks the font 1 px per step until both dimensions are at most 100. Only in this
            // case is the new font size stored.
            fontHeightPxLocal -= 1f
            size = calculateTextStickerSize(
                metrics,
                wrapContent(metrics, text, canvasWidth, 0f, fontHeightPxLocal, textMetadata.fontName),
                fontHeightPxLocal,
                textMetadata.fontName,
                canvasWidth,
                canvasHeight
            )
        } while (size.width > 100 || size.height > 100)
        return updateCanvasSizeAndFontSize(
            size.width, size.height, fontHeightPxLocal
        )
    } else {
        // The font size is left as it was, and only the box is updated.
        return updateSize(size.width, size.height)
    }
}

fun TextStickerMetadata.wrapContent(
    textMetrics: TextMetrics, text: String, width: Float, height: Float, fontSize: Float, fontName: String
): String {
    return buildString {
        appendAll(
            textMetrics.wrapText(
                text,
                width = width.millimetresToPixels(300f)
                    .toInt(),
                height = height.millimetresToPixels(300f)
                    .toInt(),
                fontSize = fontSize,
                fontName = fontName
            ),
            separator = '\n'.toString()
        )
    }
}


private fun TextStickerMetadata.trimContent(
    defaultTextStickerContent: String,
    canvasWidthPx: Int,
    canvasHeightPx: Int,
    bounds: RectF,
    textMetrics: TextMetrics
): TextStickerMetadata {
    return when (isFixed) {
        true -> this
        else -> {
            // Surrounding whitespace is removed. Content that equals the default placeholder is
            // treated as empty, so the list version drops it.
            val trimmedContent = content.trim()
            // The `!!` throws if the trimmed text no longer fits the bounds at its current font
            // size.
            updateContent(
                if (trimmedContent == defaultTextStickerContent) "" else trimmedContent,
                canvasWidthPx,
                canvasHeightPx,
                bounds,
                textMetrics
            )!!
        }
    }
}
