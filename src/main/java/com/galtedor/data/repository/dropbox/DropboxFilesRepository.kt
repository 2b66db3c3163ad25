package com.galtedor.data.repository.dropbox

import com.galtedor.services.async.titled.Titled
import com.galtedor.app.filesystem.AbstractFilesystem
import com.galtedor.app.filesystem.FilesystemSource
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.filesystem.FilesystemPaginationInfo
import com.galtedor.domain.model.pagination.PaginatedData
import com.dropbox.core.g_2
import com.dropbox.core.v2.files.ThumbnailSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.f_2
import java.util.concurrent.CopyOnWriteArraySet

class DropboxFilesRepository(
        private val account: Titled,
        private val supportedImageMimeTypes: List<String>,
        private val pageSize: Int
) : AbstractFilesystem() {
    companion object {
        val serviceName = "dropbox"
    }

    private val mimeTypeFilterFactory = DropboxMimeTypeFilterFactory(supportedImageMimeTypes)
    /**
     * Adding the same listener twice keeps one entry; copy-on-write allows add and remove while
     * the set is being iterated.
     */
    private val listeners = CopyOnWriteArraySet<FilesystemSource.Listener>()

    override suspend fun getFiles(
            rootItem: FileMetadata?,
            cursor: FilesystemSource.Cursor?,
            paginationInfo: FilesystemPaginationInfo?
    ): PaginatedData<FileMetadata, FilesystemPaginationInfo> = withContext(Dispatchers.IO) {
        ensureOpen()

        // An inactive account gets an empty page with a null cursor, so callers see the end at
        // once.
        if (!account.isActive) {
            return@withContext PaginatedData(
                    emptyList(),
                    FilesystemPaginationInfo(serviceName, null))
        }

        val playerInfo = g_2.e("gallery-client").a()
        val client = com.dropbox.core.l.a(playerInfo, account.title)
        // A root item or pagination info from another service is rejected with
        // IllegalArgumentException.
        if (rootItem != null && rootItem.type != serviceName)
            throw IllegalArgumentException("Unsupported root item or pagination information")
        if (paginationInfo != null && paginationInfo.type != serviceName)
            throw IllegalArgumentException("Unsupported root item or pagination information")

        // With no pagination info a new listing starts at the root item's path; otherwise the
        // stored cursor continues it.
        val result = if (paginationInfo == null) {
            val builder = client.a().h(rootItem?.path?.asDropboxPath() ?: "")
            builder.c(pageSize.toLong())
            builder.b(true)
            builder.a()
        } else {
            client.a().j(paginationInfo.cursor)
        }

        val rawdata = result.b().map { it.asFileMetadata(client, cursor as? MimeTypeChecker, supportedImageMimeTypes) }
        // Files survive only when the cursor is a MimeTypeChecker accepting their MIME type; with
        // a null or other cursor only directories remain.
        val data = rawdata.filter { it.isDir || (cursor as? MimeTypeChecker)?.isSupportedMimeType(it.mimeType) == true }
        // The next cursor is kept only while c() is true; null marks the last page.
        PaginatedData(
                data,
                FilesystemPaginationInfo(serviceName, if (result.c()) result.a() else null)
        )
    }

    override fun addListener(listener: FilesystemSource.Listener) {
        ensureOpen()
        listeners.add(listener)
    }

    override fun removeListener(listener: FilesystemSource.Listener) {
        ensureOpen()
        listeners.remove(listener)
    }

    override fun getListing(): FilesystemSource.FilesystemListing = mimeTypeFilterFactory

    /**
     * Null for an inactive account; otherwise a new f_2 whose v() receives a W640H480 thumbnail of
     * the path.
     */
    fun getThumbnail(path: String): f_2? {
        if (!account.isActive) {
            return null
        }
        val playerInfo = g_2.e("gallery-client").a()
        val client = com.dropbox.core.l.a(playerInfo, account.title)
        val outputStream = f_2()
        val thumbnailBuilder = client.a().f(path.asDropboxPath())
        thumbnailBuilder.e(ThumbnailSize.W640H480)
        thumbnailBuilder.a(outputStream.v())
        return outputStream
    }
}
