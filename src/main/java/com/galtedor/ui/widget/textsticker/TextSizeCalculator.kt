/*
 * Picks a font size at which text laid out in desiredWidth keeps the same line breaks and
 * proportions it has at the given size. fitTextSize lays the text out once at the caller's size to
 * measure it, scales that size to the new width for a first estimate, then runs
 * goldenSectionSearch over a small range around it. Each trial size is scored by layoutSimilarity
 * against a reference layout at the original size. Two paints are borrowed from the pool for each
 * call and returned at the end.
 */
package com.galtedor.ui.widget.textsticker

import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.galtedor.core.utils.ObjectPool
import com.galtedor.services.fonts.FontProvider
import com.galtedor.ui.utils.StaticLayoutFactory
import kotlin.math.abs

class TextSizeCalculator(private val fontsProvider: FontProvider) {

    companion object {
        private val GOLDEN_RATIO = ((1 + Math.sqrt(5.0)) / 2).toFloat()
    }

    /**
     * Pooled paints may come back with an earlier typeface or size, so each use sets these again.
     */
    private val paintPool: ObjectPool<TextPaint> = ObjectPool(creator = { TextPaint() })

    /**
     * Looks for a maximum of f by repeatedly keeping the side of the interval around the larger of
     * two inner probes, until the interval is no wider than tolerance. It finds the true peak only
     * when f has a single peak in the range.
     */
    private fun goldenSectionSearch(
        start: Double,
        end: Double,
        tolerance: Double,
        f: (Double) -> Double
    ): Double {
        var a = start
        var b = end
        require(b > a)

        while (abs(b - a) > tolerance) {
            // The probes sit about 0.382 and 0.618 of the way across, so for 13..23 c is about
            // 16.82 and d about 19.18.
            val c = b - (b - a) / GOLDEN_RATIO
            val d = a + (b - a) / GOLDEN_RATIO

            // On a tie the lower bound moves up.
            if (f(c) <= f(d)) {
                a = c
            } else {
                b = d
            }
        }

        // The loop ends with a narrow interval, so the result is the best of its two ends and its
        // midpoint, with the midpoint taking ties.
        val x = (a + b) / 2
        val fa = f(a)
        val fb = f(b)
        val fx = f(x)

        // Find the maximum among a, b, and the midpoint
        return if (fa > fb && fa > fx) {
            a
        } else if (fb > fa && fb > fx) {
            b
        } else {
            x
        }
    }

    // Scores how closely the line breaks and proportions of layout match those of layout1 (1.0 is a perfect match).
    private fun layoutSimilarity(
        layout: StaticLayout,
        layout1: StaticLayout
    ): Double {
        // With equal line counts, each line is compared; with different counts, only the overall
        // width-to-height shapes are compared.
        return if (layout.lineCount == layout1.lineCount) {
            return if (1 == layout.lineCount) {
                val referenceRatio = (layout1.getLineWidth(0) / layout1.width)
                // A ratio r above 1 scores 2 - r, so 1.2 and 0.8 both score 0.8.
                val diff = (layout.getLineWidth(0) / layout.width).toDouble() / referenceRatio
                (1.0 * if (diff > 1) (1.0 - (diff - 1.0)) else diff)
            } else {
                var diffCoef = 1.0
                var maxLine = 0.0
                var maxLine1 = 0.0
                for (i in 0 until layout.lineCount) {
                    // Line start offsets have 1 added, so the first line, which starts at 0, gives
                    // 1/1 and never divides by zero.
                    var lineLengthDiff = (layout.getLineStart(i).plus(1)
                        .toDouble() / (layout1.getLineStart(
                        i
                    ).toDouble() + 1))
                    if (lineLengthDiff > 1) {
                        lineLengthDiff = 1.0 - (lineLengthDiff - 1.0)
                    }
                    val referenceRatio = layout1.getLineWidth(i).toDouble() / layout1.width
                    var coef = layout.getLineWidth(i).toDouble() / layout.width / referenceRatio
                    if (coef > 1.0) {
                        coef = 1.0 - (coef - 1.0)
                    }

                    maxLine =
                        Math.max(maxLine, layout.getLineWidth(i).toDouble())
                    maxLine1 =
                        Math.max(maxLine1, layout1.getLineWidth(i).toDouble())
                    // Per-line scores are multiplied, so one poorly matching line pulls the whole
                    // score down.
                    diffCoef *= lineLengthDiff * coef
                }
                // Compares the widest line to the total height in both layouts.
                val ratioDiffCoef =
                    (maxLine / layout.height) / (maxLine1 / layout1.height)
                val resRatioDiffCoef =
                    if (ratioDiffCoef > 1.0) 1.0 - (ratioDiffCoef - 1.0) else ratioDiffCoef
                (diffCoef * resRatioDiffCoef)
            }
        } else {
            val coef =
                (layout.width.toDouble() / layout.height) / (layout1.width.toDouble() / layout1.height)
            if (coef > 1) (1.0 - (coef - 1.0)) else coef
        }
    }

    /**
     * Returns the size to use at desiredWidth for text currently shown at fontSize in boundsWidth.
     */
    fun fitTextSize(
        text: String,
        boundsWidth: Int,
        fontSize: Float,
        desiredWidth: Int,
        fontName: String
    ): Float {

        val paint = paintPool.acquire()
        paint.typeface = fontsProvider.getTypeface(fontName)
        paint.textSize = fontSize
        paint.isAntiAlias = true

        val paint1 = paintPool.acquire()
        paint1.typeface = fontsProvider.getTypeface(fontName)
        paint1.isAntiAlias = true

        val prevLayout = StaticLayoutFactory.build2(
            text,
            paint,
            boundsWidth,
            Layout.Alignment.ALIGN_CENTER,
            1f,
            0f,
            false
        )
        var measuredWidth = 0

        when (prevLayout.lineCount) {
            0 -> {}
            1 -> {
                measuredWidth = prevLayout.getLineWidth(0).toInt()
            }
            else -> {
                // A line that wrapped, meaning it is not the last line and has no newline, counts
                // as filling all of boundsWidth.
                for (i in 0 until prevLayout.lineCount) {
                    val hasLineBreak =
                        text.substring(prevLayout.getLineStart(i), prevLayout.getLineEnd(i))
                            .contains('\n')
                    val usedWidth =
                        if (i + 1 < prevLayout.lineCount && !hasLineBreak) boundsWidth else prevLayout.getLineWidth(
                            i
                        ).toInt()
                    if (usedWidth > measuredWidth) {
                        measuredWidth = usedWidth
                    }
                }
            }
        }

        val optimalTextSize = if (measuredWidth > 0) {
            val textWidth = Math.max(measuredWidth, boundsWidth)
            // fontSize is truncated before scaling, so 24.7 at desiredWidth 300 and textWidth 400
            // gives 24*300/400 = 18.
            val desiredTextSize = fontSize.toInt() * desiredWidth / textWidth

            // Reference layout at the original size, which every trial is scored against.
            val layout = StaticLayoutFactory.build2(
                text,
                paint,
                textWidth,
                Layout.Alignment.ALIGN_CENTER,
                1f,
                0f,
                false
            )

            val f = { fontSize: Double ->
                paint1.textSize = fontSize.toFloat()
                val layoutSimilar = StaticLayoutFactory.build2(
                    text,
                    paint1,
                    desiredWidth,
                    Layout.Alignment.ALIGN_CENTER,
                    1f,
                    0f,
                    false
                )
                layoutSimilarity(layoutSimilar, layout)
            }

            // The search covers ±5 around the estimate, never starting below 1, so 18 gives 13 to 23.
            val from = (desiredTextSize - 5).coerceAtLeast(1).toDouble()
            val to = (desiredTextSize + 5).toDouble()
            // The tolerance stops the search long after any visible difference in size.
            goldenSectionSearch(from, to, 1.0E-4, f)
        } else {
            (fontSize * desiredWidth / boundsWidth).toDouble()
        }

        paintPool.release(paint)
        paintPool.release(paint1)
        return optimalTextSize.toFloat()
    }

}
