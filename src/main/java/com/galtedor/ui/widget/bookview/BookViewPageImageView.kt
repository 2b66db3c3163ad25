/*
 * Draws a black linear gradient over the page area of the image it shows. When a bitmap is set,
 * setImageBitmap scans the bitmap's center row and column to find the page bounds and stores them
 * in pageRect. onDraw then centers that rect vertically in the view and fills it with a shader
 * built from side and gradientRadio. Assigning a new gradientRadio invalidates the view so the
 * shade is redrawn.
 */
package com.galtedor.ui.widget.bookview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.galtedor.ui.utils.recyclePreviousBitmap
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class BookViewPageImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var pageRect = RectF()

    /**
     * Keeps the rect's height but leaves equal space above and below it. For example, a view
     * height of 1000 and a rect height of 800 give halfHeightSpace 100, top 100 and bottom 900.
     */
    private fun centerRectVertically() {
        val halfHeightSpace = (height - pageRect.height()) / 2
        pageRect.top = halfHeightSpace
        pageRect.bottom = height - halfHeightSpace
    }

    private val paint = Paint()

    var side = Side.LEFT

    private inner class GradientRadioProperty(private val initial: Float, initialValue: Float, private val view: BookViewPageImageView) : ObservableProperty<Float>(initialValue) {
        /**
         * Invalidates only when the value actually changes, so assigning the same ratio does not
         * trigger a redraw.
         */
        override fun afterChange(property: KProperty<*>, oldValue: Float, newValue: Float) {
            run {
                if (oldValue != newValue) {
                    view.invalidate()
                }
            }
        }
    }

    var gradientRadio: Float by GradientRadioProperty(0f, 0f, this)

    /**
     * A new shader is built on every draw and spans x from 0 to the view width. Every alpha is
     * scaled by gradientRadio, so 0 gives a transparent overlay. LEFT rises from factor 0.4 to 0.6
     * by 98% of the width, then to 0.65. RIGHT drops from 0.55 to 0.5 within the first 2%, then
     * rises to 0.65.
     */
    private fun getShader(): LinearGradient {
        return if (side == Side.LEFT) {
            LinearGradient(
                    0f, 0f,
                    width.toFloat(), 0f,
                    intArrayOf(
                            withAlpha(Color.BLACK, 0.4f * gradientRadio),
                            withAlpha(Color.BLACK, 0.5f * gradientRadio),
                            withAlpha(Color.BLACK, 0.6f * gradientRadio),
                            withAlpha(Color.BLACK, 0.65f * gradientRadio)),
                    leftStops,
                    Shader.TileMode.MIRROR)
        } else {
            LinearGradient(
                    0f, 0f,
                    width.toFloat(), 0f,
                    intArrayOf(
                            withAlpha(Color.BLACK, 0.55f * gradientRadio),
                            withAlpha(Color.BLACK, 0.5f * gradientRadio),
                            withAlpha(Color.BLACK, 0.65f * gradientRadio)),
                    rightStops,
                    Shader.TileMode.MIRROR)
        }
    }

    companion object {
        /**
         * Each stops array must match its branch's color count: four for LEFT and three for RIGHT.
         */
        private val leftStops = floatArrayOf(0f, 0.5f, 0.98f, 1f)
        private val rightStops = floatArrayOf(0f, 0.02f, 1f)
    }

    /**
     * The overlay is drawn after super.onDraw so it lies over the image. The rect is recentered on
     * each draw because the view height may have changed since the bitmap was set.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        centerRectVertically()
        paint.shader = getShader()
        canvas.drawRect(pageRect, paint)
    }

    /**
     * For a null bitmap, pageRect keeps its previous bounds.
     */
    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        if (bm != null) {
            val centerX = bm.width / 2
            val centerY = bm.height / 2

            // Bounds of the page content, scanned along the bitmap's center lines
            val left = (0 until bm.width).firstOrNull { !bm.isPixelTransparent(it, centerY) }?.toFloat()
                    ?: 0f
            // Scanning from the right end gives the last column that isPixelTransparent rejects.
            // If a whole line is transparent, its bounds fall back to 0.
            val right = (0 until bm.width).reversed().firstOrNull { !bm.isPixelTransparent(it, centerY) }?.toFloat()
                    ?: 0f
            val top = (0 until bm.height).firstOrNull { !bm.isPixelTransparent(centerX, it) }?.toFloat()
                    ?: 0f
            val bottom = (0 until bm.height).reversed().firstOrNull { !bm.isPixelTransparent(centerX, it) }?.toFloat()
                    ?: 0f
            // Bounds are bitmap pixel indices, and right and bottom are the last such index rather
            // than one past it.
            pageRect = RectF(left, top, right, bottom)
        }
    }

    fun setImageBitmapAndRecyclePreviousBitmap(bm: Bitmap?) {
        // recyclePreviousBitmap runs before setImageBitmap, while the view still holds the old
        // image.
        recyclePreviousBitmap(this)
        setImageBitmap(bm)
    }
}
