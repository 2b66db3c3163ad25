/*
 * View side of the sticker widget; it accepts null for no list yet.
 */
package com.galtedor.ui.widget.sticker

import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.ui.screens.base.mvp.ViewContract

interface StickersView : ViewContract {
    fun setStickers(stickers: List<Sticker>?)
}
