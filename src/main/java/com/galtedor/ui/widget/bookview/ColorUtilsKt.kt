package com.galtedor.ui.widget.bookview

import android.graphics.Bitmap
import android.graphics.Color
import androidx.annotation.ColorInt
import kotlin.math.roundToInt

/**
 * Adjust alpha of a color by a given factor.
 *
 * @param factor The alpha factor to apply.
 * @return The color with adjusted alpha.
 */
@ColorInt
fun withAlpha(@ColorInt color: Int, factor: Float): Int {
    // Scales the existing alpha rather than replacing it; for example, alpha 200 with factor 0.5
    // gives 100. RGB is kept as is.
    val alpha = (Color.alpha(color) * factor).roundToInt()
    val red = Color.red(color)
    val green = Color.green(color)
    val blue = Color.blue(color)
    return Color.argb(alpha, red, green, blue)
}

fun Bitmap.isPixelTransparent(x: Int, y: Int): Boolean {
    val pixel = getPixel(x, y)
    // Pixels with alpha below 150 count as transparent, so partly translucent pixels do too.
    // getPixel throws if x or y is outside the bitmap.
    return Color.alpha(pixel) < 150 // Threshold for transparency
}
