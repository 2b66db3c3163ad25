package com.galtedor.core.utils

import android.graphics.BitmapFactory
import androidx.exifinterface.media.ExifInterface
import java.io.File

/**
 * Image file helpers. Only the members the domain layer calls are here so far.
 */
object ImageUtils {

    /**
     * Pixel size and mime type of an image file, read from its header.
     */
    data class BitmapInfo(val width: Int, val height: Int, val mimeType: String?)

    /**
     * Null when the file cannot be decoded as an image.
     */
    fun readBitmapInfo(file: File): BitmapInfo? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, options)
        if (options.outWidth <= 0 || options.outHeight <= 0) return null
        return BitmapInfo(options.outWidth, options.outHeight, options.outMimeType)
    }

    object ImageInfoReader {

        /**
         * The EXIF orientation tag of the file (ExifInterface.ORIENTATION_*), ORIENTATION_NORMAL
         * when the file has none.
         */
        fun readExifOrientation(file: File): Int =
            ExifInterface(file.absolutePath)
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
    }
}
