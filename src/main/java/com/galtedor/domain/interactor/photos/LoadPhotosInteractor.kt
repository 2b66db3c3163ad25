/*
 * Declares a coroutine-based contract that fetches one page of file metadata from a given
 * FilesystemSource, starting from an optional root and optional pagination state.
 */
package com.galtedor.domain.interactor.photos

import com.galtedor.app.filesystem.FilesystemSource
import com.galtedor.domain.interactor.CoroutineInteractor
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.filesystem.FilesystemPaginationInfo
import com.galtedor.domain.model.pagination.PaginatedData

interface LoadPhotosInteractor : CoroutineInteractor<PaginatedData<FileMetadata, FilesystemPaginationInfo>, LoadPhotosInteractor.Params> {
    data class Params(
        val root: FileMetadata?,
        val repository: FilesystemSource,
        val paginationInfo: FilesystemPaginationInfo?
    )
}
