/*
 * Orders stickers ascending by their order value. Both compared elements are cast to Sticker, so
 * any other element type fails with ClassCastException.
 */
package com.galtedor.ui.widget.sticker.stickerPickerBottomPanel

import com.galtedor.domain.model.sticker.Sticker

/**
 * Comparator that sorts stickers by [Sticker.order] property.
 */
class StickerOrderComparator<T> : Comparator<T> {
    override fun compare(sticker1: T, sticker2: T): Int {
        return compareValues((sticker1 as Sticker).order, (sticker2 as Sticker).order)
    }
}
