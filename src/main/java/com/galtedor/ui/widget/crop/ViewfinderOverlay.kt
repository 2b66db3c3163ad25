package com.galtedor.ui.widget.crop

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region

import com.xmartlabs.swissknife.core.extensions.dpToPx

class ViewfinderOverlay {
    private val strokePaint = createStrokePaint()

    init {
        createFillPaint()
    }

    private fun createStrokePaint(): Paint {
        val strokePaint = Paint()
        strokePaint.isAntiAlias = true
        strokePaint.color = Color.WHITE
        strokePaint.strokeWidth = 1f.dpToPx
        strokePaint.style = Paint.Style.STROKE
        return strokePaint
    }

    private fun createFillPaint(): Paint {
        val fillPaint = Paint()
        fillPaint.color = Color.WHITE
        fillPaint.strokeWidth = 1f.dpToPx
        return fillPaint
    }

    private fun drawBorder(canvas: Canvas, frame: RectF) {
        val borderRadius = 0f
        canvas.drawRoundRect(frame, borderRadius, borderRadius, strokePaint)
    }

    private val path = Path()
    /**
     * Dims everything outside the frame, then outlines it. The Path field is reset and reused on
     * each call, so drawing allocates nothing.
     */
    fun drawOverlay(canvas: Canvas, viewfinderFrame: RectF) {
        // Save and restore limit the clip to the dimming fill only.
        canvas.save()

        // Clipping may be unsupported on some canvases; in that case the overlay is drawn unclipped.
        try {
            // Clip out the frame (difference op), so the fill below only covers
            // the area around the frame.
            path.reset()
            path.addRoundRect(viewfinderFrame, 0f, 0f, Path.Direction.CW)
            canvas.clipPath(path, Region.Op.DIFFERENCE)
        } catch (e: UnsupportedOperationException) {
        }
        canvas.drawColor(0x59000000)
        canvas.restore()
        // Drawn after restore, so the stroke, centred on the frame edge, keeps its inner half
        // instead of losing it to the difference clip.
        drawBorder(canvas, viewfinderFrame)
    }
}
