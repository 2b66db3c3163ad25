/*
 * Measures and fits text by laying it out with StaticLayout or by reading paint font metrics, for
 * boxes given in millimetres or pixels. Each method takes a TextPaint from a shared pool, sets its
 * typeface from the font provider and a text size, measures, and returns the paint to the pool.
 * Two methods grow a font size by 1 until the laid-out text stops fitting; the others wrap text,
 * measure its bounds, or step up from size 1 to reach a target line height.
 */
package com.galtedor.data.model.sticker

import android.text.Layout
import android.text.TextPaint
import com.galtedor.core.utils.ObjectPool
import com.galtedor.data.repository.galtedor.product.millimetresToPixels
import com.galtedor.domain.model.common.Size
import com.galtedor.domain.model.common.SizeF
import com.galtedor.domain.model.sticker.TextMetrics
import com.galtedor.services.fonts.FontProvider
import com.galtedor.ui.utils.StaticLayoutFactory
import com.xmartlabs.swissknife.core.extensions.dpToPx
import java.util.LinkedList

class TextMetricsImpl(private val fontsProvider: FontProvider,
                      private val density: Float) : TextMetrics {

    /**
     * Pool of TextPaint objects created on demand by the lambda; each method acquires one and
     * releases it before returning its result.
     */
    private val paintPool = ObjectPool<TextPaint>({ TextPaint() })

    /**
     * Converts the area to pixels, then tries fontSize+1, +2 and so on, keeping each size whose
     * last line bottom stays strictly above the area height at the area's width. Example: starting
     * at 10, if 11 and 12 fit and 13 overflows, the result is 12; if 11 already overflows, the
     * starting size is returned without being checked.
     */
    override fun calculateFontSizeForTextBoxArea(text: String,
                                                 requiredAreaSizeMm: SizeF,
                                                 fontName: String,
                                                 fontSize: Float): Float {
        var caclulatedFontSize = fontSize
        val requiredAreaSizePx = SizeF(millimetresToPixels(requiredAreaSizeMm.width, density),
            millimetresToPixels(requiredAreaSizeMm.height, density))

        paintPool.acquire().apply {
            typeface = fontsProvider.getTypeface(fontName)
            textSize = fontSize.toFloat()

            // Grow the size while the next one still fits the area
            while (true) {
                val nextFontSize = caclulatedFontSize + 1
                textSize = nextFontSize
                val staticLayout = StaticLayoutFactory.build2(text, this, requiredAreaSizePx.width.toInt(),
                    Layout.Alignment.ALIGN_CENTER, 1f, 0f, false)
                // An empty layout or a last line that reaches the area height ends the search
                // without accepting nextFontSize.
                if (staticLayout.lineCount <= 0 ||
                    !(staticLayout.getLineBottom(staticLayout.lineCount - 1) < requiredAreaSizePx.height)) {
                    break
                }
                caclulatedFontSize = nextFontSize
            }

            paintPool.release(this)
        }
        return caclulatedFontSize
    }

    /**
     * Ignores the text and only uses the paint's line height (bottom minus top plus leading),
     * stepping the size up from 1 until that height reaches the required height minus 5 pixels.
     * Size is incremented after each measurement, so the result is one above the last size
     * measured; a target of 5 pixels or less skips the loop and returns 1.
     */
    override fun getOptimalFontHeightInPx(text: String, requiredHeightMm: Float, fontName: String): Float {
        paintPool.acquire().apply {
            typeface = fontsProvider.getTypeface(fontName)
            // 25.4 mm per inch
            val requiredHeightPixels = requiredHeightMm / 25.4f * this@TextMetricsImpl.density
            var textHeight = 0.0f
            var size = 1.0f
            while (textHeight < requiredHeightPixels - 5) {
                textSize = size
                textHeight = fontMetrics.bottom - fontMetrics.top + fontMetrics.leading
                size++
            }
            paintPool.release(this)
            return size
        }
    }

    /**
     * Same search as calculateFontSizeForTextBoxArea, but the area is already in pixels; a size is
     * accepted while the last line's bottom is below areaHeightPx.
     */
    override fun getTextSize(text: String, areaWidthPx: Int, areaHeightPx: Int, fontName: String,
                             fontSize: Float): Float {
        var size = fontSize

        paintPool.acquire().apply {
            typeface = fontsProvider.getTypeface(fontName)
            textSize = fontSize.toFloat()
            // Grow the size while the next one still fits the area
            while (true) {
                val nextSize = size + 1
                textSize = nextSize
                val staticLayout = StaticLayoutFactory.build2(text, this, areaWidthPx,
                    Layout.Alignment.ALIGN_CENTER, 1f, 0f, false)
                if (staticLayout.lineCount <= 0 ||
                    staticLayout.getLineBottom(staticLayout.lineCount - 1) >= areaHeightPx) {
                    break
                }
                size = nextSize
            }

            paintPool.release(this)
        }
        return size
    }

    /**
     * Height is the layout height; width is the widest line under the rules below.
     */
    override fun measureTextBounds(text: String, containerWidthPx: Int, fontSize: Float, fontName: String): Size {
        paintPool.acquire().apply {
            typeface = fontsProvider.getTypeface(fontName)
            this.textSize = fontSize
            isAntiAlias = true

            // Width taken by a line break alone, subtracted from lines that end with one
            val dummy = StaticLayoutFactory.build2("\n", this, containerWidthPx,
                Layout.Alignment.ALIGN_CENTER, 1f, 0f, false)
            val lineJumpWidth = dummy.getLineWidth(0).toInt()
            val staticLayout = StaticLayoutFactory.build2(text, this, containerWidthPx, Layout.Alignment.ALIGN_CENTER,
                1f, 0f, false)

            val textWidth = with(staticLayout) {
                when (lineCount) {
                    0 -> 0
                    1 -> getLineWidth(0).toInt()
                    else -> {
                        var result = 0

                        for (i in 0 until lineCount) {
                            val lineEnd = getLineEnd(i)
                            val lineStart = getLineStart(i)
                            val lineText = text.substring(lineStart, lineEnd)
                            val newLinePos = lineText.indexOf('\n')
                            val newLineExists = newLinePos != -1

                            // A line that is not last and has no newline was wrapped, so it counts
                            // as the full container width. A line containing a newline loses the
                            // line-break width. The last line uses its own width. Example: with
                            // text "ab\ncd" the width is max(width of "ab\n" minus lineJumpWidth,
                            // width of "cd").
                            val currentLineWidth = if (i + 1 < lineCount && !newLineExists) {
                                containerWidthPx
                            } else if (newLineExists) {
                                getLineWidth(i).toInt() - lineJumpWidth
                            } else {
                                getLineWidth(i).toInt()
                            }

                            if (currentLineWidth > result) result = currentLineWidth
                        }

                        result
                    }
                }
                }

            return Size(textWidth, staticLayout.height)
                .also {
                    paintPool.release(this)
                }
        }
    }

    /**
     * Returns each laid-out line's substring as StaticLayout bounds it. A containerHeightPx of 0
     * means no height limit; otherwise lines whose bottom passes the height are dropped.
     */
    override fun wrapText(text: String, containerWidthPx: Int, containerHeightPx: Int, fontSize:
    Float, fontName: String): List<String> {
        val result = LinkedList<String>()

        paintPool.acquire().apply {
            typeface = fontsProvider.getTypeface(fontName)
            textSize = fontSize

            val staticLayout = StaticLayoutFactory.build2(text, this, containerWidthPx,
                Layout.Alignment.ALIGN_CENTER, 1f, 0f, false)

            for (i in 0 until staticLayout.lineCount) {
                if ((containerHeightPx == 0) ||
                    (staticLayout.getLineBottom(i) <= containerHeightPx)) {
                    result.add(text.substring(staticLayout.getLineStart(i), staticLayout.getLineEnd(i)))
                }
            }
        }.also {
            paintPool.release(it)
        }

        return result.toList()
    }

    /**
     * Measures without wrapping. It splits on newlines and takes the widest line plus 1 dp plus 10
     * px, never less than 1 dp. Heights add up as descent minus ascent per line, with leading
     * between lines, so three lines give 3 × (descent − ascent) + 2 × leading; empty text still
     * counts as one line.
     */
    override fun getTextSize(text: String, fontSize: Float, fontName: String): SizeF {
        paintPool.acquire().apply {
            typeface = fontsProvider.getTypeface(fontName)
            textSize = fontSize

            val lines = text.split("\n")
            var bottom = 0f
            var right = 1.dpToPx.toFloat()

            for (i in lines.indices) {
                val advanceWidth = measureText(lines[i]) + 1.dpToPx + 10f
                if (right < advanceWidth) {
                    right = advanceWidth
                }

                bottom += this.fontMetrics.descent - this.fontMetrics.ascent +
                        (if (i > 0) this.fontMetrics.leading else 0f)
            }

            paintPool.release(this)

            return SizeF(right, bottom)
        }
    }
}
