/*
 * Builds one single print page per cursor row and appends it to a caller-owned list. Each row is
 * joined with prebuilt lookups keyed by page id and by size id.
 */
package com.galtedor.data.repository.galtedor.product

import android.database.Cursor
import com.galtedor.data.db.getLongByColumn
import com.galtedor.data.db.toSinglePrintPage
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.domain.model.singleprints.SinglePrintPage
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSizeInfo
import com.galtedor.domain.model.sticker.StickerMetadata
import com.galtedor.domain.model.sticker.TextStickerMetadata

private class SinglePrintPageCollector(
    private val pages: MutableList<SinglePrintPage>,
    private val cursor: Cursor,
    private val metadatas: Map<Long, PhotoMetadata>,
    private val stickers: Map<Long, List<StickerMetadata>>,
    private val textStickers: Map<Long, List<TextStickerMetadata>>,
    private val sizeInfos: Map<Long, SinglePrintSizeInfo>,
) : (Cursor) -> Unit {
    override fun invoke(it: Cursor) {
        // Columns are read from the constructor's cursor, so that cursor must be the one being
        // iterated.
        val pageId = cursor.getLongByColumn("_id")
        // Size info and photo metadata are required, and a missing one fails the assertion. Pages
        // without stickers or text stickers get empty lists.
        pages += cursor.toSinglePrintPage(
            sizeInfos[cursor.getLongByColumn("size_id")]!!,
            metadatas[pageId]!!,
            stickers[pageId].orEmpty(),
            textStickers[pageId].orEmpty(),
        )
    }
}
