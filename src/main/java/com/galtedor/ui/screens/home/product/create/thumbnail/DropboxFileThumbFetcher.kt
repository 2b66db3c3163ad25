/*
 * Coil fetcher that loads thumbnails for Dropbox files through the repository. handles accepts
 * only metadata whose type equals the repository's service name. key caches results by type and
 * id. fetch streams the repository's thumbnail bytes as a network result tagged with the file's
 * MIME type.
 */
package com.galtedor.ui.screens.home.product.create.thumbnail

import android.content.Context
import coil.bitmap.BitmapPool
import coil.decode.DataSource
import coil.decode.Options
import coil.fetch.FetchResult
import coil.fetch.Fetcher
import coil.fetch.SourceResult
import coil.size.Size
import com.galtedor.data.repository.dropbox.DropboxFilesRepository
import com.galtedor.domain.model.filesystem.FileMetadata
import okio.Buffer

class DropboxFileThumbFetcher(
    private val dropboxFilesRepository: DropboxFilesRepository,
    context: Context
) : Fetcher<FileMetadata> {

    override fun handles(data: FileMetadata) = data.type == DropboxFilesRepository.serviceName

    override fun key(data: FileMetadata): String? = "${data.type}:${data.id}"

    override suspend fun fetch(
        pool: BitmapPool,
        metadata: FileMetadata,
        size: Size,
        options: Options,
    ): FetchResult {

        // Folders are shown by their cover thumbnail, files by their own path
        val path = when {
            !metadata.isDir -> metadata.path
            else -> metadata.directoryInfo?.thumb ?: ""
        }

        // A null from the repository becomes an empty Buffer, so fetch still returns a result.
        val buffer = dropboxFilesRepository.getThumbnail(path) ?: Buffer()
        return SourceResult(
            source = buffer,
            mimeType = metadata.mimeType,
            dataSource = DataSource.NETWORK
        )
    }

}
