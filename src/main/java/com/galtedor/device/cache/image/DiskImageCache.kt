/*
 * Stores bitmaps as WebP files in one folder, each named after its key plus ".webp". put writes a
 * ".tmp" file first and then renames it, so get and remove only touch the final name. keys lists
 * the folder, leaves out names recorded in writingFiles, and strips the ".webp" suffix. clear
 * deletes the folder itself, and put and keys create it again when needed.
 */
package com.galtedor.device.cache.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.galtedor.App
import com.galtedor.services.images.BitmapCache
import java.io.File
import java.io.FileOutputStream

internal class DiskImageCache(private val folder: File) : BitmapCache {

    private val log = App.instance.logger.get(LOG_TAG)

    override fun put(key: String, bitmap: Bitmap) {
        log.debug("Saving bitmap $key in cache.")
        if (!folder.exists()) {
            folder.mkdirs()
        }
        // For key "a1", this writes "a1.webp.tmp" and then renames it to "a1.webp".
        val tempFile = File(folder, "$key.webp.tmp")
        try {
            writingFiles.add(tempFile.name)
            FileOutputStream(tempFile).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.WEBP, 80, fos)
            }
        } catch (ex: Exception) {
            // A failed write drops the partial temp file; the rename below is still attempted.
            tempFile.delete()
            log.error(ex, "Error trying to delete a cache file")
        }

        try {
            // renameTo reports failure by returning false rather than by throwing.
            tempFile.renameTo(File(folder, "$key.webp"))
        } catch (ex: Exception) {
            log.error(ex, "Error trying to delete a cache file")
        }
    }

    override fun clear() {
        if (folder.exists()) {
            folder.deleteRecursively()
        }
    }

    override fun get(key: String): Bitmap? {
        val file = File(folder, "$key.webp")
        if (file.exists()) {
            // decodeFile returns null when the file cannot be decoded, so get can return null even
            // when the file exists.
            return BitmapFactory.decodeFile(file.path)
        }
        return null
    }

    override fun remove(key: String) {
        if (!folder.exists()) {
            return
        }
        val file = File(folder, "$key.webp")
        if (file.exists()) {
            file.delete()
        }
    }

    // Names of temporary files written by put(); keys() skips them
    private val writingFiles = mutableSetOf<String>()

    override fun keys(): Set<String> {
        if (!folder.exists()) {
            folder.mkdirs()
        }
        // For example, the file "a1.webp" yields the key "a1".
        return folder.listFiles()
            .filter { !writingFiles.contains(it.name) }
            .map { it.name.removeSuffix(".webp") }
            .toSet()
    }

    companion object {
        private val LOG_TAG = "DiskImageCache"
    }
}
