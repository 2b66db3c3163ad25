/*
 * Splits an album's pages, sorted by index, into the pages to send and the pages not yet uploaded.
 * A page counts as uploaded only when its uploadedUid is non-null and equals its uid.
 * pagesNotUploaded is built the same way in both branches, and keepUploadedPages only decides
 * whether pagesToUpload holds every page or just the pages not yet uploaded.
 */
package com.galtedor.domain.model.uploads

import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.albums.AlbumPage
import com.galtedor.domain.model.layout.Layout

data class AlbumPagesToUpload(
    val album: Album,
    val layouts: List<Layout>,
    val pagesToUpload: List<AlbumPage>,
    val pagesNotUploaded: List<AlbumPage>,
) {

    companion object {
        fun from(album: Album, layouts: List<Layout>, keepUploadedPages: Boolean): AlbumPagesToUpload {

            // Example: with page A uploaded and B not, true gives pagesToUpload [A, B], false
            // gives [B], and pagesNotUploaded is [B] either way.
            return if (keepUploadedPages) {
                val pages = album.pages.sortedBy { it.index }.toList()
                AlbumPagesToUpload(
                    album = album, layouts = layouts,
                    pagesToUpload = pages,
                    pagesNotUploaded = pages.filterNot { page ->
                        page.uploadedUid?.let { it == page.uid } ?: false
                    }.toList()
                )
            } else {
                val pages = album.pages.sortedBy { it.index }
                val pagesNotUploaded =
                    pages.filterNot { page -> page.uploadedUid?.let { it == page.uid } ?: false }
                AlbumPagesToUpload(
                    album = album, layouts = layouts,
                    pagesToUpload = pagesNotUploaded,
                    pagesNotUploaded = pages.filterNot { page ->
                        page.uploadedUid?.let { it == page.uid } ?: false
                    }.toList()
                )
            }

        }

    }
}
