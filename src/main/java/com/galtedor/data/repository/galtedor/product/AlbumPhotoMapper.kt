/*
 * Maps one cursor row to a Photo by delegating to the shared toPhoto extension.
 */
package com.galtedor.data.repository.galtedor.product

import android.database.Cursor
import com.galtedor.data.db.toPhoto
import com.galtedor.domain.model.photo.Photo

private object AlbumPhotoMapper : ((Cursor) -> Photo) {
    override fun invoke(cursor: Cursor): Photo = cursor.toPhoto()
}
