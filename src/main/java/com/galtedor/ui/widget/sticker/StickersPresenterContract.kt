/*
 * Presenter side of the sticker widget, adding a way to replace its sticker list.
 */
package com.galtedor.ui.widget.sticker

import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.ui.screens.base.mvp.BasePresenter

interface StickersPresenterContract : BasePresenter<StickersView, Any> {
    fun updateStickers(stickers: List<Sticker>)
}
