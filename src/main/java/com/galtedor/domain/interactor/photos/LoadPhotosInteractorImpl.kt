/*
 * Loads one page from the source passed in the parameters, switching to the IO dispatcher so the
 * suspending caller's thread is not blocked.
 */
package com.galtedor.domain.interactor.photos

import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.filesystem.FilesystemPaginationInfo
import com.galtedor.domain.model.pagination.PaginatedData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadPhotosInteractorImpl :
    LoadPhotosInteractor {

    override suspend fun run(params: LoadPhotosInteractor.Params): PaginatedData<FileMetadata, FilesystemPaginationInfo> {
        return Dispatchers.IO.let {
            withContext(it) {
                // The cursor comes from the source's own listing state, not from the parameters.
                val cursor = params.repository.listing.cursor

                return@withContext params.repository.getPage(params.root, cursor, params.paginationInfo)
            }
        }
    }
}
