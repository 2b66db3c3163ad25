/*
 * Serves a small image catalogue through a Robolectric content provider registered under the
 * MediaStore authority. install copies bundled JPEGs into the app's files folder, fills the shared
 * companion list and then registers the provider; query and openFile both read that list, so
 * install must run before the gallery asks for images. All images share one bucket, and query
 * fills only the columns it is asked for.
 */
package com.galtedor.ui.screens.home.product.create

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * The device's MediaStore for the tests: a few images in one camera folder, written as files from the images the
 * backend stand-in ships. Robolectric has no media provider; this one answers the image queries the gallery makes
 * (every image, or those of one bucket) and opens their files.
 */
class TestMediaStore : ContentProvider() {

    class Image(val id: Long, val path: String)

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val cursor = MatrixCursor(projection)
        // With no selection, or none naming BUCKET_ID, the empty default parses to null and every
        // image is returned; any other bucket id yields an empty cursor.
        val bucket = selection?.substringAfter("${MediaStore.Images.Media.BUCKET_ID} = ", "")?.toLongOrNull()
        // Callers must pass a projection, since the row mapping dereferences it with !!.
        images.filter { bucket == null || bucket == BUCKET_ID }.forEach { image ->
            cursor.addRow(projection!!.map { column ->
                when (column) {
                    MediaStore.Images.Media._ID -> image.id
                    MediaStore.Images.Media.BUCKET_ID -> BUCKET_ID
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME -> BUCKET_NAME
                    MediaStore.Images.Media.DISPLAY_NAME -> File(image.path).name
                    MediaStore.Images.Media.DATA -> image.path
                    MediaStore.Images.Media.MIME_TYPE -> "image/jpeg"
                    MediaStore.Images.Media.SIZE -> File(image.path).length()
                    MediaStore.Images.Media.WIDTH -> 1600
                    MediaStore.Images.Media.HEIGHT -> 1200
                    // A fixed base plus the id, so a date sort keeps install order: image 2 is
                    // taken one millisecond after image 1.
                    MediaStore.Images.Media.DATE_TAKEN -> 1_700_000_000_000L + image.id
                    else -> null
                }
            })
        }
        return cursor
    }

    /**
     * Looks the image up by the uri's trailing id; an id never installed makes first throw
     * NoSuchElementException.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(images.first { it.id == ContentUris.parseId(uri) }.path), ParcelFileDescriptor.MODE_READ_ONLY)

    override fun getType(uri: Uri): String = "image/jpeg"
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        const val BUCKET_ID = 42L
        const val BUCKET_NAME = "Camera"
        /**
         * Shared by the companion and every provider instance.
         */
        private val images = mutableListOf<Image>()

        /** Puts [count] images (the backend's shipped ones, in turn) in the camera folder. */
        fun install(count: Int) {
            val dir = File(RuntimeEnvironment.getApplication().filesDir, "DCIM").apply { mkdirs() }
            val names = listOf("beach", "city", "forest", "sunset")
            // Cleared so that a second install replaces the images rather than adding to them.
            images.clear()
            repeat(count) { index ->
                val file = File(dir, "IMG_$index.jpg")
                // Names repeat in turn: index 5 takes names[1], city; a resource that is not
                // bundled fails at !!.
                TestMediaStore::class.java.getResourceAsStream("/com/galtedor/backend/images/${names[index % names.size]}.jpg")!!
                    .use { input -> file.outputStream().use { input.copyTo(it) } }
                // Ids start at 1, so IMG_0.jpg has id 1.
                images += Image(index + 1L, file.absolutePath)
            }
            Robolectric.buildContentProvider(TestMediaStore::class.java).create(ProviderInfo().apply { authority = MediaStore.AUTHORITY })
        }
    }
}
