/*
 * Tells the adapter's list differ how page-preview entries relate. Rows match by the uid of their
 * two-page model and contents match by equality of the whole entry. A changed row whose size,
 * cover and paper info stay equal gets POSITION_CHANGE_PAYLOAD for a partial rebind.
 */
package com.galtedor.ui.screens.home.editor.album.allsheetszoom

import androidx.recyclerview.widget.DiffUtil
import com.galtedor.ui.model.product.PagePreviewItem
import com.galtedor.ui.screens.home.editor.album.allsheetszoom.EditorAllSheetsZoomModeAlbumAdapter.Companion.POSITION_CHANGE_PAYLOAD

internal class PagePreviewDiffCallback : DiffUtil.ItemCallback<PositionedEntry<PagePreviewItem>>() {
    override fun areItemsTheSame(oldItem: PositionedEntry<PagePreviewItem>, newItem: PositionedEntry<PagePreviewItem>): Boolean {
        // Two entries whose twoPages are both null count as the same item, since null equals null.
        return oldItem.value.twoPages?.uid == newItem.value.twoPages?.uid
    }

    override fun areContentsTheSame(oldItem: PositionedEntry<PagePreviewItem>, newItem: PositionedEntry<PagePreviewItem>): Boolean {
        return newItem == oldItem
    }

    override fun getChangePayload(
        oldItem: PositionedEntry<PagePreviewItem>,
        newItem: PositionedEntry<PagePreviewItem>
    ): String? {
        // Returning null leads to a full rebind. An entry that only moved keeps its size, cover
        // and paper info, so it gets the payload.
        return if (oldItem.value.sizeInfo == newItem.value.sizeInfo
            && oldItem.value.coverInfo == newItem.value.coverInfo
            && oldItem.value.paperInfo == newItem.value.paperInfo)
            POSITION_CHANGE_PAYLOAD
        else null
    }
}
