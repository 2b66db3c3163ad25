/*
 * Keeps the latest sticker list and pushes it to the attached view both when the list changes and
 * when the presenter starts, and does nothing while no UI is attached.
 */
package com.galtedor.ui.widget.sticker

import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.ui.screens.base.mvp.BaseWidgetPresenter

class StickersPresenter : BaseWidgetPresenter<StickersView, Any>(), StickersPresenterContract {
    /**
     * Stays null until the first updateStickers call, so a start before that passes null to
     * setStickers.
     */
    private var stickers: List<Sticker>? = null

    override fun updateStickers(stickers: List<Sticker>) {
        this.stickers = stickers
        refreshView()
    }

    override fun start() {
        super.start()
        refreshView()
    }

    private fun refreshView() {
        if (hasUi()) {
            requireUi().setStickers(stickers)
        }
    }
}
