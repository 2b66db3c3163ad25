/*
 * Decodes bitmaps from files, resources, streams and byte arrays, reads their bounds and EXIF
 * orientation, and reorients, shrinks or saves them. Loading runs in two passes. A bounds-only
 * decode gives the size, then sampleSize or the loop in loadScaledBitmap picks a power-of-two
 * inSampleSize, and a second decode produces the pixels. decodeFile and decodeStream pair an
 * orientation with rotate, which turns the EXIF code into a Matrix. Calls share no state. The
 * nested ImageInfoReader reads EXIF from a file, while the top-level one decodes bytes.
 */
package com.galtedor.core.utils

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Bitmap decoding, scaling and EXIF rotation. Orientations are EXIF values
 * (ExifInterface.ORIENTATION_*), not degrees.
 */
object ImageUtils {

    /**
     * mimeType is null when the decoder could not tell the format.
     */
    data class BitmapInfo(val width: Int, val height: Int, val mimeType: String?)

    object ImageInfoReader {

        fun readExifOrientation(file: File): Int =
            ExifInterface(file.absolutePath)
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
    }

    /**
     * With inJustDecodeBounds set, the decode returns null and only fills outWidth, outHeight and
     * outMimeType, so no pixel memory is allocated.
     */
    private fun boundsOptions() = BitmapFactory.Options().apply { inJustDecodeBounds = true }

    /**
     * A failed bounds decode leaves the sizes non-positive, which maps to null.
     */
    private fun BitmapFactory.Options.toBitmapInfo(): BitmapInfo? =
        if (outWidth <= 0 || outHeight <= 0) null else BitmapInfo(outWidth, outHeight, outMimeType)

    /**
     * Null when the file is not a decodable image.
     */
    fun readBitmapInfo(file: File): BitmapInfo? =
        boundsOptions().also { BitmapFactory.decodeFile(file.absolutePath, it) }.toBitmapInfo()

    fun readImageSize(file: File): BitmapInfo? = readBitmapInfo(file)

    /**
     * Reads only the bounds; the stream is consumed.
     */
    fun readImageInfo(stream: InputStream): BitmapFactory.Options =
        boundsOptions().also { BitmapFactory.decodeStream(stream, null, it) }

    fun readOrientation(bytes: ByteArray): Int = readRotation(ByteArrayInputStream(bytes))

    /**
     * ORIENTATION_NORMAL is returned when the tag is absent, which rotate passes through
     * untouched.
     */
    fun readRotation(stream: InputStream): Int =
        ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

    /**
     * Returns the bitmap itself for normal, undefined or unknown orientations.
     */
    fun rotate(bitmap: Bitmap, orientation: Int): Bitmap {
        val matrix = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(270f)
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.setScale(1f, -1f)
            // setRotate replaces the matrix and postScale applies after it, so the mirror acts on
            // the already rotated image.
            ExifInterface.ORIENTATION_TRANSPOSE -> matrix.apply { setRotate(90f); postScale(-1f, 1f) }
            ExifInterface.ORIENTATION_TRANSVERSE -> matrix.apply { setRotate(270f); postScale(-1f, 1f) }
            else -> return bitmap
        }
        // For every matched orientation the result is a new bitmap, and the input bitmap is left
        // as it was.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    fun decodeFile(path: String): Bitmap {
        val orientation = ImageInfoReader.readExifOrientation(File(path))
        // EXIF is read before the decode; an undecodable file then fails at !! with
        // NullPointerException.
        return rotate(BitmapFactory.decodeFile(path)!!, orientation)
    }

    fun decodeStream(stream: InputStream, orientation: Int): Bitmap =
        rotate(BitmapFactory.decodeStream(stream)!!, orientation)

    /**
     * The power-of-two sample size that keeps both sides at or above size.
     */
    private fun sampleSize(width: Int, height: Int, size: Int): Int {
        // Example: 4000×3000 with size 1000 ends at 2, because at 4 the height would be 750. If
        // either side is already below size, the result stays 1.
        var sample = 1
        while (width / (sample * 2) >= size && height / (sample * 2) >= size) {
            sample *= 2
        }
        return sample
    }

    fun loadBitmapFromPath(path: String, size: Int): Bitmap {
        val bounds = boundsOptions().also { BitmapFactory.decodeFile(path, it) }
        // A fresh Options object is needed because the bounds one still has inJustDecodeBounds
        // set.
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, size) }
        return BitmapFactory.decodeFile(path, options)!!
    }

    fun loadBitmapFromResource(resources: Resources, id: Int, size: Int): Bitmap {
        val bounds = boundsOptions().also { BitmapFactory.decodeResource(resources, id, it) }
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, size) }
        return BitmapFactory.decodeResource(resources, id, options)!!
    }

    /**
     * Bounds come from the caller because a stream read by readImageInfo is consumed, and this
     * stream must hold the image from its start.
     */
    fun loadBitmapFromStream(stream: InputStream, bounds: BitmapFactory.Options, size: Int): Bitmap {
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, size) }
        return BitmapFactory.decodeStream(stream, null, options)!!
    }

    /**
     * Decodes src at a size whose pixel count is at most maxPixels.
     */
    fun loadScaledBitmap(src: File, maxPixels: Int): Bitmap {
        val size = readImageSize(src)!!
        var sample = 1
        // Subsampling only gets within four times maxPixels; the exact cut is done by scaling
        // below. Example: 4000×3000 with maxPixels 1,000,000 stops at sample 2, giving 3,000,000
        // pixels.
        while (size.width / sample * (size.height / sample) > maxPixels * 4L) {
            sample *= 2
        }
        val bitmap = BitmapFactory.decodeFile(src.absolutePath, BitmapFactory.Options().apply { inSampleSize = sample })!!
        val pixels = bitmap.width.toLong() * bitmap.height
        if (pixels <= maxPixels) {
            return bitmap
        }
        // Scaling each side by the square root scales the area by the ratio. Example: 2000×1500
        // gives a factor of 0.577 and 1154×866, which is 999,364 pixels. Truncation by toInt keeps
        // the result at or under maxPixels.
        val scale = Math.sqrt(maxPixels.toDouble() / pixels)
        return Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
    }

    /**
     * Scales down so that the longer side is at most maxSize; smaller bitmaps come back as they are.
     */
    fun scaleBitmap(bitmap: Bitmap, maxSize: Int): Bitmap {
        val longer = maxOf(bitmap.width, bitmap.height)
        if (longer <= maxSize) {
            return bitmap
        }
        // Example: 3000×2000 with maxSize 1500 gives a scale of 0.5 and a 1500×1000 result.
        val scale = maxSize.toFloat() / longer
        return Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
    }

    /**
     * Writes the bitmap as JPEG to dir/fileName and returns its path, or null without a directory.
     */
    fun saveToCache(bitmap: Bitmap, dir: String?, fileName: String): String? {
        dir ?: return null
        val file = File(dir, fileName)
        // JPEG at quality 90. An existing file is truncated, and use closes the stream even when
        // compress throws. The path is returned whatever compress reports.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.absolutePath
    }
}

object ImageInfoReader {

    fun decodeBitmap(bytes: ByteArray): Bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
}
