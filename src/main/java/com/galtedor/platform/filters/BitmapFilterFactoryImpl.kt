/*
 * Turns a filter name into a BitmapFilter. createFilter resolves the name with fromName, takes a
 * color matrix for that type from matrix() or sepia(), and wraps it in a ColorMatrixFilter with an
 * optional vignette. Nothing is drawn until apply is called. apply blends the matrix toward the
 * identity by the given strength, draws the source through it into a new bitmap, and may then
 * darken the edges with a radial gradient.
 */
package com.galtedor.platform.filters

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import com.galtedor.core.log.LogRegistry
import com.galtedor.domain.albumiifilters.BitmapFilter
import com.galtedor.domain.albumiifilters.BitmapFilterFactory
import com.galtedor.domain.albumiifilters.GaltedorFilterType
import com.galtedor.domain.albumiifilters.fromName

/**
 * Builds the photo filters offered in the editor from their names (see fromName). Each filter is a
 * color matrix, some with a dark vignette on top; FILTER_NONE and unknown names give no filter.
 * The matrices need no resources, so the context is not read.
 */
class BitmapFilterFactoryImpl(
    @Suppress("UNUSED_PARAMETER") context: Context,
    loggerFactory: LogRegistry
) : BitmapFilterFactory {

    private val logger = loggerFactory.get("BitmapFilterFactoryImpl")

    override fun createFilter(name: String?): BitmapFilter? {
        val type = fromName(name)
        // This when is an expression without an else branch, so it must cover every
        // GaltedorFilterType, and a new type will not compile until it gets a branch here.
        val filter = when (type) {
            // Through matrix(), contrast 1.15 gives an offset of 128 × (1 − 1.15) = −19.2, so mid
            // gray 128 maps to 128 × 1.15 − 19.2 = 128, and brightness then adds 5 for 133.
            GaltedorFilterType.FILTER_AUTOFIX -> ColorMatrixFilter(
                matrix(contrast = 1.15f, saturation = 1.15f, brightness = 5f)
            )
            GaltedorFilterType.FILTER_AMARO -> ColorMatrixFilter(
                matrix(contrast = 1.1f, saturation = 0.85f, brightness = 15f, red = 0.95f, blue = 1.08f)
            )
            GaltedorFilterType.FILTER_EARLYBIRD -> ColorMatrixFilter(
                matrix(contrast = 0.9f, saturation = 0.6f, brightness = 10f, red = 1.12f, green = 1.0f, blue = 0.8f),
                vignette = 0.45f
            )
            GaltedorFilterType.FILTER_HEFE -> ColorMatrixFilter(
                matrix(contrast = 1.3f, saturation = 1.3f, red = 1.08f, blue = 0.9f),
                vignette = 0.5f
            )
            GaltedorFilterType.FILTER_HUDSON -> ColorMatrixFilter(
                matrix(contrast = 1.1f, saturation = 0.9f, brightness = 15f, red = 0.9f, green = 1.0f, blue = 1.15f),
                vignette = 0.35f
            )
            // Saturation 0 removes all color, so this gives a grayscale image with more contrast.
            GaltedorFilterType.FILTER_INKWALL -> ColorMatrixFilter(
                matrix(contrast = 1.2f, saturation = 0f, brightness = 5f)
            )
            GaltedorFilterType.FILTER_NASHVILLE -> ColorMatrixFilter(
                matrix(contrast = 0.85f, saturation = 1.1f, brightness = 20f, red = 1.12f, green = 0.98f, blue = 0.95f)
            )
            GaltedorFilterType.FILTER_RISE -> ColorMatrixFilter(
                matrix(contrast = 0.9f, saturation = 0.95f, brightness = 20f, red = 1.08f, green = 1.04f, blue = 0.92f)
            )
            GaltedorFilterType.FILTER_SEPIA -> ColorMatrixFilter(sepia())
            GaltedorFilterType.FILTER_SIERRA -> ColorMatrixFilter(
                matrix(contrast = 0.8f, saturation = 0.75f, brightness = 20f, red = 1.05f, blue = 0.95f),
                vignette = 0.4f
            )
            GaltedorFilterType.FILTER_WALDEN -> ColorMatrixFilter(
                matrix(contrast = 0.9f, saturation = 0.85f, brightness = 20f, red = 1.05f, green = 1.05f, blue = 0.8f)
            )
            // Null is logged below and returned, so the caller has nothing to apply.
            GaltedorFilterType.FILTER_NONE -> null
        }
        if (filter == null) logger.debug("No filter for name %s", name)
        return filter
    }

    /**
     * Applies the matrix with the given strength: 0 leaves the bitmap as it is, 1 applies it fully.
     * A vignette, when set, darkens the corners by up to that alpha times the strength.
     */
    private class ColorMatrixFilter(
        private val colorMatrix: ColorMatrix,
        private val vignette: Float = 0f
    ) : BitmapFilter {

        override fun apply(src: Bitmap, scale: Float): Bitmap {
            // Clamping keeps blend() from extrapolating past the identity or past the full matrix.
            val strength = scale.coerceIn(0f, 1f)
            // The source is never drawn on; each call allocates a new ARGB_8888 bitmap of the same
            // size.
            val result = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            val paint = Paint(Paint.FILTER_BITMAP_FLAG)
            paint.colorFilter = ColorMatrixColorFilter(blend(colorMatrix, strength))
            canvas.drawBitmap(src, 0f, 0f, paint)

            if (vignette > 0f) {
                val cx = src.width / 2f
                val cy = src.height / 2f
                // This is half the diagonal, so the gradient reaches the corners: a 400 × 300
                // bitmap gives a centre of (200, 150) and a radius of 250.
                val radius = Math.hypot(cx.toDouble(), cy.toDouble()).toFloat()
                // A zero-sized bitmap gives radius 0, which RadialGradient rejects, so the
                // vignette is skipped.
                if (radius > 0f) {
                    // For example, vignette 0.5 at strength 0.6 gives 255 × 0.3 = 76.5, which
                    // truncates to 76.
                    val alpha = (255 * vignette * strength).toInt().coerceIn(0, 255)
                    val vignettePaint = Paint(Paint.ANTI_ALIAS_FLAG)
                    // Fully transparent out to 60% of the radius, then fading to black at that
                    // alpha in the corners.
                    vignettePaint.shader = RadialGradient(
                        cx, cy, radius,
                        intArrayOf(0x00000000, 0x00000000, alpha shl 24),
                        floatArrayOf(0f, 0.6f, 1f),
                        Shader.TileMode.CLAMP
                    )
                    canvas.drawRect(0f, 0f, src.width.toFloat(), src.height.toFloat(), vignettePaint)
                }
            }
            return result
        }

        /**
         * The matrix maps colors linearly, so mixing it with the identity mixes the filtered
         * and the original colors in the same proportion.
         */
        private fun blend(matrix: ColorMatrix, strength: Float): ColorMatrix {
            val identity = ColorMatrix().array
            val target = matrix.array
            // Each entry is mixed linearly: at strength 0.5, a gain of 1.15 becomes 1.075 and an
            // offset of −19.2 becomes −9.6.
            val mixed = FloatArray(20) { identity[it] + (target[it] - identity[it]) * strength }
            return ColorMatrix(mixed)
        }
    }

    private companion object {

        /**
         * Saturation first, then contrast around mid gray, then the channel gains and a brightness
         * offset (in 0..255 units).
         */
        fun matrix(
            contrast: Float = 1f,
            saturation: Float = 1f,
            brightness: Float = 0f,
            red: Float = 1f,
            green: Float = 1f,
            blue: Float = 1f
        ): ColorMatrix {
            val result = ColorMatrix()
            // setSaturation overwrites the whole matrix, so it has to run before the postConcat
            // steps.
            result.setSaturation(saturation)
            // Chosen so that 128 × contrast + offset = 128, which makes contrast pivot on mid
            // gray.
            val offset = 128f * (1f - contrast)
            result.postConcat(
                ColorMatrix(
                    floatArrayOf(
                        contrast, 0f, 0f, 0f, offset,
                        0f, contrast, 0f, 0f, offset,
                        0f, 0f, contrast, 0f, offset,
                        0f, 0f, 0f, 1f, 0f
                    )
                )
            )
            // postConcat applies this after the contrast step, so the brightness offset is added
            // to contrasted values and is not scaled by the channel gains.
            result.postConcat(
                ColorMatrix(
                    floatArrayOf(
                        red, 0f, 0f, 0f, brightness,
                        0f, green, 0f, 0f, brightness,
                        0f, 0f, blue, 0f, brightness,
                        0f, 0f, 0f, 1f, 0f
                    )
                )
            )
            return result
        }

        /**
         * Each output channel is a fixed weighted sum of the input red, green and blue, with red
         * weighted most; alpha passes through unchanged.
         */
        fun sepia() = ColorMatrix(
            floatArrayOf(
                0.393f, 0.769f, 0.189f, 0f, 0f,
                0.349f, 0.686f, 0.168f, 0f, 0f,
                0.272f, 0.534f, 0.131f, 0f, 0f,
                0f, 0f, 0f, 1f, 0f
            )
        )
    }
}
