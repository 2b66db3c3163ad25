/*
 * Exposes the device's MediaStore images as a two-level filesystem, with one album per bucket at
 * the root and that bucket's images inside it. getPage runs on the IO dispatcher and returns an
 * empty page when read permission is missing. Otherwise it loads either the albums or one bucket's
 * images, then filters them with the MimeTypeFilter passed in as its cursor. A ContentObserver
 * registered by startObserving on the main thread forwards image-table changes to the registered
 * listeners. onClose and release unregister it under the same lock that guards the observing flag,
 * and every page carries type "gallery" with a null cursor, so one page holds the whole listing.
 */
package com.galtedor.data.repository.gallery

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import com.galtedor.app.filesystem.AbstractFilesystem
import com.galtedor.app.filesystem.FilesystemSource
import com.galtedor.core.utils.CursorUtils
import com.galtedor.device.utils.PermissionChecker
import com.galtedor.domain.model.filesystem.DirectoryInfo
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.filesystem.FilesystemPaginationInfo
import com.galtedor.domain.model.filesystem.ImageInfo
import com.galtedor.domain.model.filesystem.MediaInfo
import com.galtedor.domain.model.pagination.PaginatedData
import com.galtedor.ui.utils.MainThreadHandler
import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MediaGalleryFilesRepository(
    ctx: Context,
    supportedImageMimeTypes: List<String>,
    runtimePermissionsChecker: PermissionChecker,
) : AbstractFilesystem() {

    private companion object {
        /**
         * Read access to shared storage is the only permission checked before querying; without it
         * getPage returns an empty page instead of throwing.
         */
        private val requiredPermissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
        )
    }

    private val supportedMimeTypes = supportedImageMimeTypes
    private val permissionsChecker = runtimePermissionsChecker
    private val context = ctx.applicationContext
    /**
     * Its cursor property hands out a fresh SupportedMimeTypeFilter over the same MIME list, which
     * getPage later receives back as its cursor argument.
     */
    private val filterProvider = MimeFilterProvider(supportedImageMimeTypes)
    /**
     * Copy-on-write, so dispatchChange can iterate while listeners are added or removed from
     * another thread; adding the same listener twice keeps a single entry.
     */
    private val listeners = CopyOnWriteArraySet<FilesystemSource.Listener>()
    /**
     * Built on the main-thread handler, so onChange, and with it every listener callback, runs on
     * the main thread.
     */
    private val mediaObserver = object : ContentObserver(MainThreadHandler.handler) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            dispatchChange()
        }
    }

    /**
     * Guarded by synchronized(this) and true exactly while mediaObserver is registered, so each
     * registration is matched by exactly one unregistration.
     */
    private var observing = false

    override val isAvailable: Boolean = false

    /**
     * Pagination is only type-checked: the whole album list or the whole bucket comes back in one
     * page, and the next cursor is always null.
     */
    override suspend fun getPage(
        directory: FileMetadata?,
        cursor: FilesystemSource.Cursor?,
        pagination: FilesystemPaginationInfo?
    ): PaginatedData<FileMetadata, FilesystemPaginationInfo> = withContext(Dispatchers.IO) {
        ensureOpen()

        val canQuery = permissionsChecker.hasPermissions(requiredPermissions)
        if (!canQuery) {
            return@withContext PaginatedData(
                content = emptyList(),
                paginationInfo = FilesystemPaginationInfo(
                    type = "gallery",
                    cursor = null,
                ),
            )
        }

        // A null directory means the root, which lists albums; any other directory or pagination
        // info must be of type gallery, or require throws IllegalArgumentException.
        val supportedType = directory == null || directory.type == "gallery"
        val supportedPagination = pagination == null || pagination.type == "gallery"
        require(supportedType && supportedPagination) {
            "Unsupported root item or pagination information"
        }

        // Any cursor that is not a MimeTypeFilter, including null, leaves the results unfiltered.
        val mimeTypeFilter = cursor as? MimeTypeFilter?
        val items = if (directory == null) {
            loadAlbums(context, mimeTypeFilter)
        } else {
            // directory.id is the bucket id that buildAlbumMetadata wrote as a decimal string.
            loadImagesInBucket(context, directory.id.toLong())
        }.filter {
            // Albums always pass here, because they were already filtered row by row inside
            // parseAlbums; images pass when no filter is given or when the filter accepts their
            // MIME type.
            it.isDir || mimeTypeFilter == null || mimeTypeFilter.accepts(it.mimeType)
        }

        PaginatedData(
            content = items,
            paginationInfo = FilesystemPaginationInfo(
                type = "gallery",
                cursor = null,
            ),
        )
    }

    override fun addListener(listener: FilesystemSource.Listener) {
        ensureOpen()
        listeners += listener
    }

    override fun removeListener(listener: FilesystemSource.Listener) {
        ensureOpen()
        listeners -= listener
    }

    override val listing: FilesystemSource.FilesystemListing
        get() = filterProvider

    /**
     * Drops the observer on close if it is still registered, so a closed repository stops reacting
     * to media changes.
     */
    override fun onClose() {
        super.onClose()
        synchronized(this) {
            if (observing) {
                observing = false
                context.contentResolver.unregisterContentObserver(mediaObserver)
            }
        }
    }

    /**
     * Performs the same unregistration as onClose but demands the main thread; a later
     * startObserving can register again.
     */
    fun release() {
        ensureOpen()
        MainThreadHandler.ensureMainThread()
        synchronized(this) {
            if (observing) {
                observing = false
                context.contentResolver.unregisterContentObserver(mediaObserver)
            }
        }
    }

    /**
     * Watches the image table and its descendants; only the call that actually registers also
     * notifies, and repeated calls while observing do nothing.
     */
    fun startObserving() {
        ensureOpen()
        MainThreadHandler.ensureMainThread()
        val shouldNotifyImmediately = synchronized(this) {
            if (observing) {
                false
            } else {
                observing = true
                context.contentResolver.registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    true,
                    mediaObserver,
                )
                true
            }
        }
        // Notification happens outside the lock so that listeners can load the initial state
        // without holding this object's monitor.
        if (shouldNotifyImmediately) {
            dispatchChange()
        }
    }

    /**
     * Reached from the observer on the main thread and from startObserving; each listener receives
     * this repository as the changed source.
     */
    private fun dispatchChange() {
        ensureOpen()
        listeners.forEach { it.onChanged(this) }
    }

    @SuppressLint("InlinedApi")
    private fun loadAlbums(
        context: Context,
        imageFilter: MimeTypeFilter?,
    ): List<FileMetadata> {
        // Returns one row per image, newest DATE_TAKEN first, so parseAlbums takes each bucket's
        // newest matching image as that album's cover.
        val projection = arrayOf(
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.MIME_TYPE,
            MediaStore.Images.ImageColumns._ID,
        )
        // Maps each column name to its position in the projection, which is also its index in the
        // returned cursor.
        val columns = projection.withIndex().associate { it.value to it.index }
        // Adds one placeholder per supported type; for example, two types give two "mime_type = ?"
        // terms joined by OR, bound to the two type strings.
        val selection = supportedMimeTypes.joinToString(" OR ") {
            "${MediaStore.Images.ImageColumns.MIME_TYPE} = ?"
        }
        // Match files whose MIME type is one of the supported MIME types
        val selectionArgs = supportedMimeTypes.toTypedArray()
        val cursor = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC",
        )
        // A null cursor from the resolver yields an empty list, and use closes the cursor once
        // parsing finishes.
        return cursor?.use {
            parseAlbums(it, columns, imageFilter)
        } ?: emptyList()
    }

    @SuppressLint("InlinedApi")
    private fun loadImagesInBucket(
        context: Context,
        bucketId: Long,
    ): List<FileMetadata> {
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATA,
        )
        val columns = projection.withIndex().associate { it.value to it.index }
        // No MIME restriction is applied here; getPage filters the images afterwards.
        val selection = "${MediaStore.Images.Media.BUCKET_ID} = $bucketId"
        val cursor = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            null,
            MediaStore.Images.Media.DATE_TAKEN + " DESC",
        ) ?: return emptyList()

        return cursor.use {
            val items = mutableListOf<FileMetadata>()
            // An empty result returns early, and the cursor is still closed because the return
            // leaves the inline use block.
            if (!cursor.moveToFirst()) {
                return emptyList()
            }
            // Reads the current row before advancing, so count iterations visit every row exactly
            // once, starting from the first.
            repeat(cursor.count) {
                val item = buildImageMetadata(cursor, columns, bucketId)
                cursor.moveToNext()
                items += item
            }
            items
        }
    }

    /**
     * Fallback time for images without DATE_TAKEN: the first positive value among EXIF original
     * time, EXIF time and file modification time, or 0 when none is positive or the file does not
     * exist; an unreadable EXIF gives the modification time.
     */
    @SuppressLint("RestrictedApi")
    private fun readCaptureTime(
        path: String,
    ): Long {
        val file = File(path)
        if (!file.exists()) {
            return 0L
        }
        return try {
            val exif = ExifInterface(file)
            listOfNotNull(
                exif.dateTimeOriginal,
                exif.dateTime,
                file.lastModified(),
            ).firstOrNull { it > 0 } ?: 0L
        } catch (ex: IOException) {
            file.lastModified()
        }
    }

    private fun parseAlbums(
        cursor: Cursor,
        columns: Map<String, Int>,
        imageFilter: MimeTypeFilter?,
    ): List<FileMetadata> {
        // seen keeps each bucket's album metadata in first-seen order, while counts tallies the
        // accepted images per bucket.
        val seen = LinkedHashMap<Int, FileMetadata>()
        val counts = LinkedHashMap<Int, Int>()

        CursorUtils.forEachRow(cursor) {
            val bucketId = cursor.getInt(columns.getValue(MediaStore.Images.ImageColumns.BUCKET_ID))
            val mimeType = cursor.getString(columns.getValue(MediaStore.Images.ImageColumns.MIME_TYPE))
            val current = counts[bucketId]
            // Rejected rows neither create nor count toward an album, so a bucket with no accepted
            // image is left out. For example, three accepted rows in bucket 7 give one album with
            // files = 3, described by its first, newest row.
            if (imageFilter == null || imageFilter.accepts(mimeType)) {
                // The first matching row of a bucket describes the album
                if (current == null) {
                    counts[bucketId] = 1
                    seen[bucketId] = buildAlbumMetadata(cursor, columns)
                } else {
                    counts[bucketId] = current + 1
                }
            }
        }

        // Sorts albums newest first by their cover image's DATE_TAKEN, then copies each bucket's
        // count into directoryInfo.files.
        return seen.values.sortedWith(ModifiedDateComparator<FileMetadata>()).map {
            it.copy(
                directoryInfo = it.directoryInfo?.copy(
                    files = counts[it.id.toInt()],
                ),
            )
        }
    }

    @SuppressLint("InlinedApi")
    private fun buildAlbumMetadata(
        cursor: Cursor,
        columns: Map<String, Int>,
    ): FileMetadata {
        // The album's id and path both come from the bucket id, so getPage can turn the id back
        // into a bucket with toLong; the thumbnail is the cover image's content URI.
        val bucketId = cursor.getLong(columns.getValue(MediaStore.Images.ImageColumns.BUCKET_ID))
        val imageId = cursor.getLong(columns.getValue(MediaStore.Images.ImageColumns._ID))
        val name = cursor.getString(columns.getValue(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME))
        val modified = cursor.getLong(columns.getValue(MediaStore.Images.ImageColumns.DATE_TAKEN))
        return FileMetadata(
            type = "gallery",
            id = bucketId.toString(),
            path = "gallery://$bucketId",
            name = name ?: Build.MODEL,
            isDir = true,
            mimeType = null,
            size = 0L,
            created = 0L,
            modified = modified,
            url = null,
            directoryInfo = DirectoryInfo(
                files = null,
                thumb = ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    imageId,
                ).toString(),
            ),
            mediaInfo = null,
        )
    }

    @SuppressLint("InlinedApi")
    private fun buildImageMetadata(
        cursor: Cursor,
        columns: Map<String, Int>,
        bucketId: Long,
    ): FileMetadata {
        val imageId = cursor.getLong(columns.getValue(MediaStore.Images.ImageColumns._ID))
        val name = cursor.getString(columns.getValue(MediaStore.Images.ImageColumns.DISPLAY_NAME))
        val width = cursor.getInt(columns.getValue(MediaStore.Images.ImageColumns.WIDTH))
        val height = cursor.getInt(columns.getValue(MediaStore.Images.ImageColumns.HEIGHT))
        val mimeType = cursor.getString(columns.getValue(MediaStore.Images.ImageColumns.MIME_TYPE))
        val size = cursor.getLong(columns.getValue(MediaStore.Images.ImageColumns.SIZE))
        val path = cursor.getString(columns.getValue(MediaStore.Images.ImageColumns.DATA))
        val contentUri = ContentUris.withAppendedId(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            imageId,
        ).toString()
        // A non-positive DATE_TAKEN falls back to readCaptureTime on the file path, and the
        // resulting value fills both modified and created.
        var modified = cursor.getLong(columns.getValue(MediaStore.Images.ImageColumns.DATE_TAKEN))
        if (modified <= 0) {
            modified = readCaptureTime(path)
        }
        return FileMetadata(
            type = "gallery",
            id = imageId.toString(),
            path = "gallery://$bucketId/$imageId",
            name = name ?: Build.MODEL,
            isDir = false,
            mimeType = mimeType,
            size = size,
            modified = modified,
            created = modified,
            url = contentUri,
            directoryInfo = null,
            mediaInfo = MediaInfo(
                imageInfo = ImageInfo(
                    width = width,
                    height = height,
                    thumb = contentUri,
                ),
            ),
        )
    }

    /**
     * Orders by modified, newest first, because the arguments to compareValues are swapped, so the
     * larger timestamp sorts earlier.
     */
    private class ModifiedDateComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o2 as FileMetadata).modified, (o1 as FileMetadata).modified)
        }
    }
}
