/*
 * Builds photo metadata for a cursor row by finding the preloaded photo whose id matches the row's
 * photo id.
 */
package com.galtedor.data.repository.galtedor.product

import android.database.Cursor
import com.galtedor.data.db.getAlbumMetaPhotoId
import com.galtedor.data.db.toPhotoMetadata
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.photo.PhotoMetadata

private class PageMetaPhotoReader(
    private val photos: List<Photo>,
) : ((Cursor) -> PhotoMetadata) {
    override fun invoke(cursor: Cursor): PhotoMetadata {
        val photoId = cursor.getAlbumMetaPhotoId()
        // A row whose photo id matches no photo in the list fails the non-null assertion.
        return photos
            .filterNotNull()
            .firstOrNull { it.id == photoId }!!
            .let(cursor::toPhotoMetadata)
    }
}
