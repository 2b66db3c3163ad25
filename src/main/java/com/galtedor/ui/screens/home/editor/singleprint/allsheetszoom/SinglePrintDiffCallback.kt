/*
 * Tells the list adapter how two lists of single-print entries differ: rows match by product page
 * uid, are unchanged only when the whole entries are equal, and otherwise get a payload or none.
 */
package com.galtedor.ui.screens.home.editor.singleprint.allsheetszoom

import androidx.recyclerview.widget.DiffUtil
import com.galtedor.ui.model.product.SinglePreviewItem
import com.galtedor.ui.screens.home.editor.album.allsheetszoom.PositionedEntry

internal class SinglePrintDiffCallback : DiffUtil.ItemCallback<PositionedEntry<SinglePreviewItem>>() {

    override fun areItemsTheSame(
        oldItem: PositionedEntry<SinglePreviewItem>,
        newItem: PositionedEntry<SinglePreviewItem>
    ): Boolean {
        return oldItem.value.productPage.uid == newItem.value.productPage.uid
    }

    override fun getChangePayload(
        oldItem: PositionedEntry<SinglePreviewItem>,
        newItem: PositionedEntry<SinglePreviewItem>
    ): String? {
        // If only the quantity differs, size and paper are equal and the payload goes to the
        // adapter's payload bind; a changed size or paper gives null and a full bind.
        return if (oldItem.value.sizeInfo == newItem.value.sizeInfo &&
                   oldItem.value.paperInfo == newItem.value.paperInfo
            ) {
            "PROPERTY_CHANGE_PAYLOAD"
        } else {
            null
        }
    }

    override fun areContentsTheSame(
        oldItem: PositionedEntry<SinglePreviewItem>,
        newItem: PositionedEntry<SinglePreviewItem>
    ): Boolean {
        return newItem == oldItem
    }
}
