/*
 * Saves bitmaps as files in a folder chosen by the caller, and finds, lists and deletes them
 * there. Each call runs on the IO dispatcher, so blocking file work stays off the caller's thread.
 * Writing the bitmap is handed to FileHelper.
 */
package com.galtedor.data.repository.galtedor.uploads

import android.graphics.Bitmap
import android.net.Uri

import com.galtedor.App
import com.galtedor.ui.utils.FileHelper

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SnapshotFileDataStorage {

    private val dispatcher = Dispatchers.IO
    private val logger = App.instance.logger.get("SnapshotFileDataStorage")

    /**
     * Returns null when nothing exists at folder/fileName, so a caller can tell a missing file
     * apart from a found one.
     */
    suspend fun getFile(fileName: String, folder: File): File? =
        withContext(dispatcher) {
            val file = File(folder, fileName)
            if (file.exists()) {
                file
            } else {
                null
            }
        }


    suspend fun getAllKeys(folder: File): Set<String> =
        withContext(dispatcher) {
            // listFiles gives null when the folder is missing or is not a directory, and that case
            // yields an empty set.
            val result = folder.listFiles()?.map {
                it.name
            }?.toSet() ?: setOf()
            result
        }

    suspend fun put(fileName: String, bitmap: Bitmap, folder: File): File =
        withContext(dispatcher) {
            logger.debug("Saving bitmap $fileName in app internal storage.")
            FileHelper.saveFileInInternalDataStorage(
                folder,
                fileName,
                bitmap
            )
        }

    suspend fun remove(fileName: String, folder: File) =
        withContext(dispatcher) {
            // If the folder or the file is absent, nothing happens, and the result of delete is
            // not passed back to the caller.
            if (folder.exists()) {
                val file = File(Uri.parse("$folder/$fileName").path!!)
                if (file.exists()) {
                    file.delete()
                }
            }
        }
}
