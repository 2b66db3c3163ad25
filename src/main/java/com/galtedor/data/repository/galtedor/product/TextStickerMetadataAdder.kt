/*
 * Appends text sticker metadata for each cursor row to the caller's list, keyed by the row's
 * single print page id column.
 */
package com.galtedor.data.repository.galtedor.product

import android.database.Cursor
import com.galtedor.data.db.getLongByColumn
import com.galtedor.data.db.toTextStickerMetadata
import com.galtedor.domain.model.sticker.TextStickerMetadata

private class TextStickerMetadataAdder(
    private val metadatas: MutableList<TextStickerMetadata>,
) : ((Cursor) -> Unit) {
    override fun invoke(it: Cursor) {
        metadatas += it.toTextStickerMetadata(it.getLongByColumn("single_print_page_id"))
    }
}
