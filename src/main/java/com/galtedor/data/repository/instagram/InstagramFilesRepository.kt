/*
 * Lists the user's Instagram images as a paged filesystem source. getPage checks that the
 * repository is open and the session is valid, then fetches one page of media. It fetches each
 * carousel child in parallel on the IO dispatcher, reusing a per-instance cache keyed by media id
 * that survives across calls. Top-level items and fetched children are filtered to images, sorted
 * newest first and mapped to FileMetadata, and Instagram's next cursor is handed back for the
 * following call.
 */
package com.galtedor.data.repository.instagram

import com.galtedor.app.filesystem.AbstractFilesystem
import com.galtedor.app.filesystem.FilesystemSource
import com.galtedor.core.log.LogManager
import com.galtedor.data.rest.galtedor.executeAndUnwrap
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.filesystem.FilesystemPaginationInfo
import com.galtedor.domain.model.pagination.PaginatedData
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Dispatchers
import net.londatiga.android.instagram.InstagramAuthFlow
import net.londatiga.android.instagram.MediaRepository
import net.londatiga.android.instagram.model.InstagramMediaResponse
import net.londatiga.android.instagram.model.InstagramMediaTypeResponse

class InstagramFilesRepository(
    private val instagramAuth: InstagramAuthFlow,
    private val supportedImageMimeTypes: List<String>,
    private val pageSize: Int
) : AbstractFilesystem() {
    private val logger = LogManager.instance.TagLogger("InstagramFilesRepository")

    private val mimeTypeFilterFactory = MimeTypeFilterFactory(supportedImageMimeTypes)

    private val listeners = CopyOnWriteArraySet<FilesystemSource.Listener>()
    /**
     * Entries are only ever added, so a child fetched once is served from memory on every later
     * page load.
     */
    private val mediaCache = ConcurrentHashMap<String, InstagramMediaResponse>()

    override suspend fun getPage(
        pivot: FileMetadata?,
        filter: FilesystemSource.Cursor?,
        outCursor: FilesystemPaginationInfo?
    ): PaginatedData<FileMetadata, FilesystemPaginationInfo> = coroutineScope {
        ensureOpen()

        // An invalid session yields an empty page with a null cursor, so callers see the listing
        // end instead of an error.
        if (!instagramAuth.session.isValid()) {
            return@coroutineScope PaginatedData(emptyList(), FilesystemPaginationInfo(type, null))
        }

        // A pivot or cursor from another source type is rejected with IllegalArgumentException;
        // null values pass.
        require(!(pivot != null && pivot.type != type)) { "Unsupported root item or pagination information" }
        require(!(outCursor != null && outCursor.type != type)) { "Unsupported root item or pagination information" }

        // A null outCursor requests the first page. Failures here are not caught, unlike the child
        // fetches below.
        val response = MediaRepository.getMediaList(
            instagramAuth.session,
            pageSize,
            outCursor?.cursor
        ).executeAndUnwrap()

        // Process carousels
        val carousels = response.data.filter { it.mediaType == InstagramMediaTypeResponse.CAROUSEL_ALBUM }
        // Only the child ids are used; their full records come from separate requests.
        val carouselChildren = carousels.flatMap { it.children.data }

        // Carousel children are fetched in parallel, using cached responses where available
        val carouselChildrenDeferred = carouselChildren.map { child ->
            async(Dispatchers.IO) {
                mediaCache[child.id] ?: try {
                    MediaRepository.getMedia(instagramAuth.session, child.id).executeAndUnwrap().also {
                        mediaCache[child.id] = it
                    }
                } catch (e: Exception) {
                    // A failed child is logged and becomes null, so one bad item does not fail the
                    // whole page.
                    logger.warning(e, "Instagram photo couldn't be downloaded")
                    null
                }
            }
        }

        // Waits for every child request, then drops the failed ones.
        val childrenData = carouselChildrenDeferred.awaitAll().filterNotNull()

        // A null next cursor marks the last page.
        val nextCursor = response.paging.next
        // Example: a video, an image and a two-image carousel produce three entries, the image
        // plus both children; the carousel and video entries are filtered out.
        PaginatedData(
            content = (response.data + childrenData)
                .filter { it.mediaType == InstagramMediaTypeResponse.IMAGE }
                .sortedWith(TimestampComparator())
                .map { it.toFileMetadata() },
            paginationInfo = FilesystemPaginationInfo(type, nextCursor)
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

    override val listing: FilesystemSource.FilesystemListing get() = mimeTypeFilterFactory

    companion object {
        /**
         * The same string tags pagination info, mapped metadata and the type checks above.
         */
        val type: String
            get() = INSTAGRAM_TYPE

        private const val INSTAGRAM_TYPE = "instagram"
    }
}
