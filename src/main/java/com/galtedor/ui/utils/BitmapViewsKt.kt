package com.galtedor.ui.utils

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.core.view.ViewCompat

/**
 * The left half of a spread bitmap. With an odd width the middle column goes to the right half.
 */
fun Bitmap.leftHalf(): Bitmap = Bitmap.createBitmap(this, 0, 0, width / 2, height)

fun Bitmap.rightHalf(): Bitmap = Bitmap.createBitmap(this, width / 2, 0, width - width / 2, height)

/**
 * Both halves are new bitmaps; the source is left as it is.
 */
fun Bitmap.splitInHalf(): Pair<Bitmap, Bitmap> = leftHalf() to rightHalf()

/**
 * Recycles the bitmap the view shows now. The caller must set a new image right after, since the
 * view still holds the recycled one.
 */
fun recyclePreviousBitmap(imageView: ImageView) {
    (imageView.drawable as? BitmapDrawable)?.bitmap?.let { if (!it.isRecycled) it.recycle() }
}

/**
 * Clears the image first, so the view never draws the recycled bitmap.
 */
fun ImageView.releaseBitmap() {
    val bitmap = (drawable as? BitmapDrawable)?.bitmap
    setImageDrawable(null)
    if (bitmap != null && !bitmap.isRecycled) bitmap.recycle()
}

fun View.setBackgroundBitmap(bitmap: Bitmap) {
    background = BitmapDrawable(resources, bitmap)
}

/**
 * A view can be drawn to a bitmap only once it is laid out with a non-zero size.
 */
fun View.isReadyToDraw(): Boolean = ViewCompat.isLaidOut(this) && width > 0 && height > 0

/**
 * Tests the event against the view's hit rect in its parent, translation included. Visibility is
 * not checked.
 */
fun View.isHit(event: MotionEvent): Boolean {
    val rect = Rect()
    getHitRect(rect)
    return rect.contains(event.x.toInt(), event.y.toInt())
}
