/*
 * Declares the text measuring that the sticker editing functions take as a parameter and call:
 * fitting a font size to a pixel box with a minimum, measuring text bounds at a given size and
 * width limit, sizing text at a font height, and wrapping text into lines. Two more methods size
 * fonts from millimetre targets.
 */
package com.galtedor.domain.model.sticker

import com.galtedor.domain.model.common.Size
import com.galtedor.domain.model.common.SizeF

interface TextMetrics {

    fun getTextSize(text: String, canvasWidth: Int, canvasHeight: Int, fontName: String, minTextSize: Float): Float

    fun measureTextBounds(text: String, canvasMaxWidth: Int, textSize: Float, fontName: String): Size

    fun getOptimalFontHeightInPx(text: String, requiredTextHeightMm: Float, fontName: String): Float

    fun getTextSize(text: String, fontHeightPx: Float, fontName: String): SizeF

    fun wrapText(text: String, canvasWidthPx: Int, canvasHeightPx: Int, fontHeightPx: Float, fontName: String): List<String>

    fun calculateFontSizeForTextBoxArea(
        text: String,
        requiredAreaSizeMm: SizeF,
        fontName: String,
        minimalSizePx: Float
    ): Float
}
