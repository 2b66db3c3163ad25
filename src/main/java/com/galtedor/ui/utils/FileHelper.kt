/*
 * Writes a bitmap into an app storage directory on the IO dispatcher, creating the directory if
 * needed and choosing JPEG or PNG encoding from the file name's extension.
 */
package com.galtedor.ui.utils

import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import com.galtedor.core.log.LogManager
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FileHelper {

    private val logger = LogManager.instance.get("FileHelper")

    /**
     * Takes the text after the last dot and compares it case-sensitively. "a.jpeg" gives JPEG,
     * while "a.JPG" or a name with no dot throws IllegalStateException.
     */
    private fun parseCompressFormat(fileName: String): CompressFormat {

        return when (val extension = fileName.split(".").last()) {
            "jpg","jpeg" -> CompressFormat.JPEG
            "png" -> CompressFormat.PNG
            else -> error("Format not recognized. Format: $extension")
        }
    }

    suspend fun saveFileInInternalDataStorage(
        destinationPath: File,
        fileName: String,
        bitmap: Bitmap
    ): File = withContext(Dispatchers.IO) {

        if(!destinationPath.exists()) {
            destinationPath.mkdirs()
        }

        val series = File(destinationPath, fileName)
        // Stream and format errors are both caught here, because the format is parsed inside the
        // use block. The partial file is deleted, but its File is still returned, so the returned
        // file may not exist.
        try {
            FileOutputStream(series).use { fos ->
                bitmap.compress(parseCompressFormat(fileName), 85, fos)
            }
        } catch (e: Exception) {
            logger.error(e, "Error saving file")
            series.delete()
        }
        series
    }

}
