/*
 * Writes dst from src while keeping the image within a pixel budget. An image whose width times
 * height is above maxPixels is decoded scaled down and re-encoded in its source format. Any other
 * image is copied byte for byte. Any failure logs the error, deletes dst and rethrows.
 */
package com.galtedor.device.cache.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.galtedor.core.log.LogManager
import com.galtedor.core.utils.ImageUtils
import com.galtedor.core.utils.StreamUtils
import com.galtedor.services.images.ImageResizer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

internal class FileImageResizer : ImageResizer {

    private val log = LogManager.instance.get("ImageResizerImpl")

    override fun resize(src: File, dst: File, maxPixels: Int) {
        try {
            // If the size cannot be read, !! throws. That is caught below, and dst is deleted.
            val size = ImageUtils.readImageSize(src)!!
            // For example, with maxPixels 8,000,000, a 4000x3000 image (12,000,000 pixels) is
            // rescaled, while a 2000x1500 image (3,000,000 pixels) is copied unchanged.
            if (size.width * size.height > maxPixels) {
                decodeAndCompress(src, dst, maxPixels)
            } else {
                copyFile(src, dst)
            }
        } catch (e: Throwable) {
            log.error(e, "Image cannot be resized")
            dst.delete()
            // Rethrows after cleanup so the caller sees the original error.
            throw e
        }
    }

    private fun decodeAndCompress(src: File, dst: File, maxPixels: Int) {
        val format = detectFormat(src)
        val bitmap = ImageUtils.loadScaledBitmap(src, maxPixels)
        // PNG is lossless and ignores the quality value, so only JPEG output is affected.
        val quality = if (format == Bitmap.CompressFormat.JPEG) 90 else 100
        // The whole encoded image is buffered in memory, so dst is deleted and opened only after
        // encoding succeeds.
        val stream = ByteArrayOutputStream()
        bitmap.compress(format, quality, stream)
        val data = stream.toByteArray()
        writeBytes(dst, data)
    }

    private fun writeBytes(dst: File, data: ByteArray) {
        var out: FileOutputStream? = null
        try {
            dst.parentFile.mkdirs()
            // Deletes any existing dst so the new data replaces it completely.
            dst.delete()
            out = FileOutputStream(dst)
            out.write(data)
        } catch (e: Throwable) {
            log.error(e, "Image cannot be saved")
            throw e
        } finally {
            StreamUtils.closeQuietly(out)
        }
    }

    private fun detectFormat(src: File): Bitmap.CompressFormat {
        val options = BitmapFactory.Options()
        // Decodes only the header. No bitmap is returned, but outMimeType is filled in.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(src.absolutePath, options)
        // A null MIME type (an undecodable file) and any non-JPEG type, such as WebP, fall back to
        // PNG.
        return when (options.outMimeType) {
            "image/jpeg", "image/jpg" -> Bitmap.CompressFormat.JPEG
            else -> Bitmap.CompressFormat.PNG
        }
    }

    private fun copyFile(from: File, to: File) {
        var opIn: FileInputStream? = null
        var opOut: FileOutputStream? = null
        try {
            to.parentFile.mkdirs()
            to.delete()
            opIn = FileInputStream(from)
            opOut = FileOutputStream(to)
            val buffer = ByteArray(16384)
            var read = opIn.read(buffer)
            // read returns -1 at end of stream, which ends the loop.
            while (read > 0) {
                opOut.write(buffer, 0, read)
                read = opIn.read(buffer)
            }
        } catch (e: Throwable) {
            log.error(e, "Image cannot be copied")
            throw e
        } finally {
            // Both streams are closed on success and on failure.
            StreamUtils.closeQuietly(opIn)
            StreamUtils.closeQuietly(opOut)
        }
    }
}
