/*
 * Serves Dropbox folder listings as pages of FileMetadata. getPage builds a new client from the
 * account token on each call. It either starts a listing at the root item or resumes from the
 * cursor held in the pagination info. It then maps each entry through asFileMetadata and keeps
 * only directories and the files the caller's cursor accepts. The listing property exposes the
 * factory that creates those cursors, and getThumbnail fetches previews outside paging.
 */
package com.galtedor.data.repository.dropbox

import com.galtedor.social.account.dropbox.DropboxAccount
import com.galtedor.app.filesystem.AbstractFilesystem
import com.galtedor.app.filesystem.FilesystemSource
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.filesystem.FilesystemPaginationInfo
import com.galtedor.domain.model.pagination.PaginatedData
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.v2.DbxClientV2
import com.dropbox.core.v2.files.ThumbnailSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.Buffer
import java.util.concurrent.CopyOnWriteArraySet

class DropboxFilesRepository(
        private val account: DropboxAccount,
        private val supportedImageMimeTypes: List<String>,
        private val pageSize: Int
) : AbstractFilesystem() {
    companion object {
        /**
         * Tag written into every FileMetadata and FilesystemPaginationInfo made here; getPage
         * rejects inputs carrying any other type.
         */
        val serviceName = "dropbox"
    }

    private val mimeTypeFilterFactory = DropboxMimeTypeFilterFactory(supportedImageMimeTypes)
    private val listeners = CopyOnWriteArraySet<FilesystemSource.Listener>()

    override suspend fun getPage(
            rootItem: FileMetadata?,
            cursor: FilesystemSource.Cursor?,
            paginationInfo: FilesystemPaginationInfo?
    ): PaginatedData<FileMetadata, FilesystemPaginationInfo> = withContext(Dispatchers.IO) {
        ensureOpen()

        // An inactive account yields an empty final page before any client is built or argument is
        // checked.
        if (!account.isActive) {
            return@withContext PaginatedData(
                    emptyList(),
                    FilesystemPaginationInfo(serviceName, null))
        }

        val config = DbxRequestConfig.newBuilder("gallery-client").withSetAddress().build()
        val client = DbxClientV2(config, account.accessToken)
        // Checked only after the client is built; a mismatch throws before any request is sent.
        if (rootItem != null && rootItem.type != serviceName)
            throw IllegalArgumentException("Unsupported root item or pagination information")
        if (paginationInfo != null && paginationInfo.type != serviceName)
            throw IllegalArgumentException("Unsupported root item or pagination information")

        val result = if (paginationInfo == null) {
            val builder = client.files().listFolderBuilder(rootItem?.path?.asDropboxPath() ?: "")
            builder.withLimit(pageSize.toLong())
            builder.withIncludeMediaInfo(true)
            builder.start()
        } else {
            client.files().listFolderContinue(paginationInfo.cursor)
        }

        // Each folder entry triggers a full listing of that subfolder inside asFileMetadata.
        val rawdata = result.entries.map { it.asFileMetadata(client, cursor as? MimeTypeChecker, supportedImageMimeTypes) }
        // A cursor that is not a MimeTypeChecker drops every file and keeps only directories.
        val data = rawdata.filter { it.isDir || (cursor as? MimeTypeChecker)?.isSupportedMimeType(it.mimeType) == true }
        // The next cursor is kept only while hasMore is true; null marks the last page.
        PaginatedData(
                data,
                FilesystemPaginationInfo(serviceName, if (result.hasMore) result.cursor else null)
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

    /**
     * Each read of cursor on this factory yields a new ListMimeTypeChecker.
     */
    override val listing: FilesystemSource.FilesystemListing get() = mimeTypeFilterFactory

    /**
     * Null for an inactive account; otherwise a new Buffer whose outputStream() receives a W640H480 thumbnail of
     * the path.
     */
    fun getThumbnail(path: String): Buffer? {
        if (!account.isActive) {
            return null
        }
        val config = DbxRequestConfig.newBuilder("gallery-client").withSetAddress().build()
        val client = DbxClientV2(config, account.accessToken)
        val outputStream = Buffer()
        val thumbnailBuilder = client.files().getThumbnailBuilder(path.asDropboxPath())
        thumbnailBuilder.withSize(ThumbnailSize.W640H480)
        // The SDK writes the download into the Buffer's stream on the calling thread; DbxException
        // propagates.
        thumbnailBuilder.download(outputStream.outputStream())
        return outputStream
    }
}
