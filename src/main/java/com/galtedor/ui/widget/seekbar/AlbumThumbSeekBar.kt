/*
 * Draws a text label above a seek bar's thumb and, optionally, a second label near the right end.
 * After the normal seek bar drawing, onDraw calls drawLabels. drawLabels centers the label on the
 * thumb, keeps it inside the view, and draws the end label only when the two would not overlap.
 * Changing label triggers a redraw, while endValueLabel is only read at the next draw.
 */
package com.galtedor.ui.widget.seekbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.galtedor.ui.utils.extensions.setThumb
import com.galtedor.R
import com.xmartlabs.swissknife.core.extensions.dpToPx
import com.xmartlabs.swissknife.core.extensions.spToPx


class AlbumThumbSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.seekBarStyle
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    private val textBounds = Rect()
    /**
     * Center alignment makes every x passed to drawText the middle of the text.
     */
    private val textPaint = TextPaint().apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.gray)
        textSize = TEXT_SIZE
        typeface = ResourcesCompat.getFont(context, R.font.helvetica_medium)
        textAlign = Paint.Align.CENTER
    }

    private fun drawLabels(canvas: Canvas) {
        val label = label

        textPaint.getTextBounds(label, 0, label.length, textBounds)

        val thumbStartX = paddingLeft - thumbOffset
        val thumbEndX = paddingRight - thumbOffset
        // Thumb bounds are relative to the padded track shifted by thumbOffset, so this converts
        // the thumb center to view coordinates.
        val thumbXOffset = thumbStartX + thumb.bounds.centerX()
        val maxLeftXPos = width - thumbEndX - textBounds.width()
        val leftTextPos = thumbXOffset - textBounds.width() / 2
        // Keep the label centered over the thumb without leaving the view
        val leftXPos = when {
            leftTextPos < MARGIN -> MARGIN + textBounds.width() / 2
            // Shifts the center left by the overflow. For example, width 400, thumbEndX 10 and
            // text width 60 give maxLeftXPos 330, so a thumb at 380 is drawn centered at 360.
            leftTextPos > maxLeftXPos -> thumbXOffset - (leftTextPos - maxLeftXPos)
            else -> thumbXOffset
        }
        // The baseline sits the text size plus the margin above the thumb center.
        val leftYPos = thumb.bounds.centerY() - TEXT_SIZE - MARGIN

        canvas.drawText(label, leftXPos.toFloat(), leftYPos, textPaint)

        // Computed before textBounds is overwritten with the end label's bounds.
        val rightXPos = (leftXPos + textBounds.width().coerceAtLeast(thumb.intrinsicWidth)).toFloat()

        endValueLabel?.let { valueLabel ->
            textPaint.getTextBounds(valueLabel, 0, valueLabel.length, textBounds)
            // The end label is only drawn while it doesn't collide with the thumb label
            if (rightXPos < (width - thumbEndX - textBounds.width()).toFloat() - MARGIN) {
                canvas.drawText(
                    valueLabel,
                    width.toFloat() - paddingLeft - textBounds.width() / 2,
                    leftYPos,
                    textPaint
                )
            }
        }
    }

    var label: String = ""
        set(value) {
            // Skips invalidate when the text is unchanged.
            if (value != field) {
                field = value
                invalidate()
            }
        }

    var endValueLabel: String? = null

    init {
        setThumb(R.drawable.thumb_circle, R.drawable.thumb_circle_activated, false)
    }

    /**
     * Locks on this view instance while drawing.
     */
    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawLabels(canvas)
    }

    companion object {
        private val TEXT_SIZE = 14f.spToPx
        private val MARGIN = 5.dpToPx
    }
}
