/*
 * Turns a cursor row into text sticker metadata, keyed to the first non-null id among album,
 * single print and product.
 */
package com.galtedor.data.repository.galtedor.product

import android.database.Cursor
import com.galtedor.data.db.toTextStickerMetadata
import com.galtedor.domain.model.sticker.TextStickerMetadata

private class PageMetaTextStickerReader(
    private val albumId: Long?,
    private val singlePrintId: Long?,
    private val productId: Long?,
) : ((Cursor) -> TextStickerMetadata) {
    override fun invoke(cursor: Cursor): TextStickerMetadata {
        // If all three ids are null, this throws an IllegalStateException.
        return cursor.toTextStickerMetadata(albumId ?: singlePrintId ?: productId
        ?: error("Wrong product id"))
    }
}
