package com.galtedor.domain.model.sticker

import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.common.Size
import com.galtedor.domain.model.common.SizeF
import org.junit.Assert.assertEquals
import org.junit.Test

// Text stickers: fitting a moved or resized text box can only shrink its font to what the bounds
// allow, and pulls the box back inside the bounds.
class TextStickerFitTest {

    /** Text is 10 px wide per character and as high as the font size. */
    private val metrics = object : TextMetrics {
        override fun getTextSize(text: String, canvasWidth: Int, canvasHeight: Int, fontName: String, minTextSize: Float) =
            minOf(canvasHeight.toFloat(), canvasWidth.toFloat() / text.length)
        override fun measureTextBounds(text: String, canvasMaxWidth: Int, textSize: Float, fontName: String) =
            Size(minOf(text.length * 10, canvasMaxWidth), textSize.toInt())
        override fun getOptimalFontHeightInPx(text: String, requiredTextHeightMm: Float, fontName: String) = 0f
        override fun getTextSize(text: String, fontHeightPx: Float, fontName: String) = SizeF(0f, 0f)
        override fun wrapText(text: String, canvasWidthPx: Int, canvasHeightPx: Int, fontHeightPx: Float, fontName: String) =
            listOf(text)
        override fun calculateFontSizeForTextBoxArea(text: String, requiredAreaSizeMm: SizeF, fontName: String, minimalSizePx: Float) = 0f
    }

    private fun sticker(fontSize: Float, left: Float, top: Float) = TextStickerMetadata(
        id = null, pageId = 0, indexInList = 0, content = "Hello", isFixed = false,
        textMetadata = TextMetadata(TextStyle.NORMAL, 0, TextAlign.CENTER, fontSize, "Roboto"),
        positionMetadata = PositionMetadata(left, top, 10f, 10f, 0f),
    )

    @Test
    fun aTextBoxPushedPastTheBoundsIsPulledBackInside() {
        // 1000 x 500 canvas, right half allowed: "Hello" is 50 px = 5% wide, 40 px = 8% high.
        val fitted = sticker(40f, left = 98f, top = 97f)
            .fitTextSticker(1000, 500, RectF(50f, 0f, 100f, 100f), metrics)
        assertEquals(95f, fitted.positionMetadata.left, 0.001f)
        assertEquals(92f, fitted.positionMetadata.top, 0.001f)
        assertEquals(5f, fitted.positionMetadata.width, 0.001f)
        assertEquals(8f, fitted.positionMetadata.height, 0.001f)
        val leftOfBounds = sticker(40f, left = 10f, top = 10f).fitTextSticker(1000, 500, RectF(50f, 0f, 100f, 100f), metrics)
        assertEquals(50f, leftOfBounds.positionMetadata.left, 0.001f)
    }

    @Test
    fun fittingOnlyEverShrinksTheFont() {
        // The bounds hold at most 100 / 5 = 20 px per character of "Hello" in a 100 px wide area.
        val small = RectF(0f, 0f, 10f, 100f)
        assertEquals(20f, sticker(40f, 0f, 0f).fitTextSticker(1000, 500, small, metrics).textMetadata.fontSize, 0f)
        assertEquals(12f, sticker(12f, 0f, 0f).fitTextSticker(1000, 500, small, metrics).textMetadata.fontSize, 0f)
    }
}
