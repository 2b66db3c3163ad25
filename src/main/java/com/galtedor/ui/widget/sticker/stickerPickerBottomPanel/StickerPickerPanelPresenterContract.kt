/*
 * Presenter contract for the sticker picker panel, with no members beyond MvpPresenter.
 */
package com.galtedor.ui.widget.sticker.stickerPickerBottomPanel

import com.galtedor.ui.screens.base.MvpPresenter

interface StickerPickerPanelPresenterContract : MvpPresenter<StickerPickerPanelView, Any>
