/*
 * Contract that turns a source bitmap and a scale factor into a result bitmap.
 */
package com.galtedor.domain.albumiifilters

import android.graphics.Bitmap

interface BitmapFilter {
    fun apply(src: Bitmap, scale: Float): Bitmap

    companion object
}
