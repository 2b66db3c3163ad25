package com.galtedor.ui.utils.extensions

import android.graphics.Matrix
import android.widget.ImageView
import kotlin.math.roundToInt

/**
 * Returns [left, top, width, height] of the drawn image in view pixels, or all zeros without a
 * drawable.
 */
fun ImageView.getBitmapPositionInsideImageView(): IntArray {
  val ret = IntArray(4)

  drawable ?: return ret

  // Get image matrix values and place them in an array
  val f = FloatArray(9)
  imageMatrix.getValues(f)

  // Calculate the scaled dimensions
  val scaleX = f[Matrix.MSCALE_X]
  val scaleY = f[Matrix.MSCALE_Y]
  val actW = (drawable.intrinsicWidth * scaleX).roundToInt()
  val actH = (drawable.intrinsicHeight * scaleY).roundToInt()
  ret[2] = actW
  ret[3] = actH

  // Get the offset distances
  val dw = (width - actW) / 2
  val dh = (height - actH) / 2

  ret[0] = dw
  ret[1] = dh

  return ret
}
