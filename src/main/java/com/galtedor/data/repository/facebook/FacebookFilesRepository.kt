/*
 * Lists a Facebook account as a paged filesystem: with no root item it returns the user's albums
 * as directories, and with an album as root it returns that album's photos as files. getPage
 * builds a Graph API request, hands the response to the parser functions, filters the items and
 * pairs them with the response's next "after" cursor. Callers read the MIME filter from
 * listing.cursor and pass it back as the cursor argument of each getPage call.
 */
package com.galtedor.data.repository.facebook

import android.os.Bundle
import com.galtedor.social.account.facebook.FacebookAccount
import com.galtedor.app.filesystem.AbstractFilesystem
import com.galtedor.app.filesystem.FilesystemSource.Cursor
import com.galtedor.app.filesystem.FilesystemSource.FilesystemListing
import com.galtedor.app.filesystem.FilesystemSource.Listener
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.filesystem.FilesystemPaginationInfo
import com.galtedor.domain.model.pagination.PaginatedData
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FacebookFilesRepository(
    private val account: FacebookAccount,
    private val supportedImageMimeTypes: List<String>,
    private val pageSize: Int
) : AbstractFilesystem() {
    companion object {
        private const val SOURCE_NAME = "facebook"

        /**
         * Type tag put on every item and pagination info from this source, and checked by getPage.
         */
        val sourceName: String
            get() {
                return SOURCE_NAME
            }
    }

    private val filterProvider = MimeTypeFilterFactory(supportedImageMimeTypes)

    /**
     * Adding the same listener twice keeps one entry, and add or remove may run from any thread.
     */
    private val listeners = CopyOnWriteArraySet<Listener>()

    override suspend fun getPage(
        rootFileMetadata: FileMetadata?,
        cursor: Cursor?,
        paginationInfo: FilesystemPaginationInfo?
    ): PaginatedData<FileMetadata, FilesystemPaginationInfo> = withContext(Dispatchers.IO) {
        ensureOpen()

        // Runs before the type check, so an inactive account yields an empty page with a null
        // cursor even for arguments from another source.
        if (!account.isActive) {
            return@withContext PaginatedData(
                emptyList(),
                FilesystemPaginationInfo(sourceName, null)
            )
        }

        // Throws IllegalArgumentException when the root item or pagination info has a type other
        // than "facebook".
        require(
            (rootFileMetadata == null || rootFileMetadata.type == sourceName) &&
                    (paginationInfo == null || paginationInfo.type == sourceName)
        ) { "Unsupported root item or pagination information" }

        val accessToken = AccessToken.getCurrentAccessToken()

        // Without a root item the user's albums are listed, otherwise the photos of the given album
        val (response, listAlbums) = if (rootFileMetadata == null) {
            val params = Bundle().apply {
                putString("fields", "id,name,picture,count")
                putString("limit", pageSize.toString())

                // Continues after the cursor saved with the previous page; the first page sends
                // none.
                if (paginationInfo != null) {
                    putString("after", paginationInfo.cursor)
                }
            }

            val req = GraphRequest(
                accessToken,
                "${accessToken.userId}/albums",
                null,
                HttpMethod.GET,
                null
            ).apply {
                parameters = params
            }

            req.executeAndWaitAtSetAddress() to true
        } else {
            val params = Bundle().apply {
                putString("fields", "id,width,height,album,picture,created_time")
                putString("limit", pageSize.toString())

                if (paginationInfo != null) {
                    putString("after", paginationInfo.cursor)
                }
            }

            val req = GraphRequest(
                accessToken,
                "${rootFileMetadata.id}/photos",
                null,
                HttpMethod.GET,
                null
            ).apply {
                parameters = params
            }

            req.executeAndWaitAtSetAddress() to false
        }

        // Any other cursor, including null, leaves filter null, which drops every non-directory
        // item below.
        val filter = cursor as? MimeTypeFilter

        val items = if (listAlbums) {
            response.parseGraphApiResponseAlbums().filter {
                // Albums are directories and always pass; only the count check can remove them.
                it.isDir || filter != null && filter.accepts(it.mimeType)
            }.filter {
                // Empty albums are not shown
                (it.directoryInfo?.files ?: 0) > 0
            }
        } else {
            // The provider makes one more Graph request per photo, and photos it cannot describe
            // are left out, so a page may hold fewer than pageSize items.
            response.parseGraphApiResponsePhotos(
                GraphPhotoInfoProvider(accessToken)
            ).filter {
                it.isDir || filter != null && filter.accepts(it.mimeType)
            }
        }

        val pageCursor = response.parsePagination()

        PaginatedData(items, FilesystemPaginationInfo(sourceName, pageCursor))
    }

    override fun addListener(listener: Listener) {
        ensureOpen()
        listeners.add(listener)
    }

    override fun removeListener(listener: Listener) {
        ensureOpen()
        listeners.remove(listener)
    }

    override val listing: FilesystemListing
        // Every cursor read returns a new filter over the same type list.
        get() = filterProvider
}
