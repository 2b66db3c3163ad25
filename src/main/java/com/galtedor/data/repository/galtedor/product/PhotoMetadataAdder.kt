/*
 * Fills a caller-owned map from single print page id to photo metadata, one entry per cursor row.
 * Each row's photo is taken from a preloaded list.
 */
package com.galtedor.data.repository.galtedor.product

import android.database.Cursor
import com.galtedor.data.db.getLongByColumn
import com.galtedor.data.db.toPhotoMetadata
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.photo.PhotoMetadata

private class PhotoMetadataAdder(
    private val metadatas: MutableMap<Long, PhotoMetadata>,
    cursor: Cursor,
    private val photos: List<Photo>,
) : ((Cursor) -> Unit) {
    override fun invoke(it: Cursor) {
        val pageId = it.getLongByColumn("single_print_page_id")
        val photoId = it.getLongByColumn("photo_id")
        // A later row for the same page overwrites the earlier entry, and an unmatched photo id
        // fails the assertion.
        metadatas[pageId] = it.toPhotoMetadata(
            photos.filterNotNull().firstOrNull { photo -> photo.id == photoId }!!
        )
    }
}
