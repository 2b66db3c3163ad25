/*
 * Appends to a Matrix the rotation, translation and optional horizontal flip that turn an image of
 * width by height into an upright image whose top-left corner is at the origin.
 */
package com.galtedor.ui.utils

import android.graphics.Matrix

fun Matrix.applyExifOrientation(rotation: Int, mirror: Boolean, width: Int, height: Int) {
    var translateX = 0f
    var translateY = 0f
    var rotateDegrees = 0f

    // Only a remainder of exactly 90, 180 or 270 rotates, so any other value, including negatives
    // such as -90, takes the unrotated branch.
    when (rotation % 360) {
        90 -> {
            rotateDegrees = 90f
            translateX = if (mirror) 0f else height.toFloat()
        }
        180 -> {
            rotateDegrees = 180f
            translateX = if (mirror) 0f else width.toFloat()
            translateY = height.toFloat()
        }
        270 -> {
            rotateDegrees = 270f
            // Example: rotation 270 with mirror on a 400x300 image. Point (400,0) rotates to
            // (0,-400), translates to (-300,0) and flips to (300,0), which lies inside the
            // 300-wide result.
            translateX = if (mirror) -height.toFloat() else 0f
            translateY = width.toFloat()
        }
        else -> {
            translateX = if (mirror) -width.toFloat() else 0f
        }
    }
    postRotate(rotateDegrees)
    postTranslate(translateX, translateY)

    if (mirror) {
        postScale(-1f, 1f)
    }
}
