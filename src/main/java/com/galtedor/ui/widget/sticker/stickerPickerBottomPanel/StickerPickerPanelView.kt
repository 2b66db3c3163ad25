/*
 * View contract for the sticker picker panel, which receives stickers grouped by category and
 * sorted by order.
 */
package com.galtedor.ui.widget.sticker.stickerPickerBottomPanel

import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.domain.model.sticker.StickerCategory
import com.galtedor.ui.screens.base.BaseView

interface StickerPickerPanelView : BaseView {
    fun showStickers(stickersCategory: Map<StickerCategory, List<Sticker>>)
}
