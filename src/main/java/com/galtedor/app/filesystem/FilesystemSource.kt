/*
 * A closeable, paged listing of a file tree: callers fetch children of a parent a page at a time,
 * and listeners hear about changes to the source.
 */
package com.galtedor.app.filesystem

import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.filesystem.FilesystemPaginationInfo
import com.galtedor.domain.model.pagination.PaginatedData
import java.io.Closeable

interface FilesystemSource : Closeable {

    interface Listener {

        fun onChanged(source: FilesystemSource)

    }

    interface Cursor

    interface FilesystemListing {
        val cursor: Cursor
    }

    val isAvailable: Boolean

    val listing: FilesystemListing

    fun addListener(listener: Listener)

    fun removeListener(listener: Listener)

    /**
     * Parent, cursor and pagination info may each be null; what a null selects is up to each
     * implementation.
     */
    suspend fun getPage(
        parent: FileMetadata?,
        cursor: Cursor?,
        paginationInfo: FilesystemPaginationInfo?
    ): PaginatedData<FileMetadata, FilesystemPaginationInfo>

}
