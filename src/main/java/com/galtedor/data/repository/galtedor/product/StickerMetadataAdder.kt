/*
 * Appends sticker metadata for each cursor row to a caller-owned list. Each row's sticker id is
 * paired with a preloaded sticker and tagged with the row's single print page id.
 */
package com.galtedor.data.repository.galtedor.product

import android.database.Cursor
import com.galtedor.data.db.getLongByColumn
import com.galtedor.data.db.toStickerMetadata
import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.domain.model.sticker.StickerMetadata

private class StickerMetadataAdder(
    private val metadatas: MutableList<StickerMetadata>,
    cursor: Cursor,
    private val stickers: List<Sticker>,
) : ((Cursor) -> Unit) {
    override fun invoke(it: Cursor) {
        val pageId = it.getLongByColumn("single_print_page_id")
        val stickerId = it.getLongByColumn("sticker_id")
        // A sticker id that matches no preloaded sticker fails the non-null assertion.
        metadatas += it.toStickerMetadata(
            stickers.firstOrNull { sticker -> sticker.stickerId == stickerId }!!,
            pageId,
        )
    }
}
