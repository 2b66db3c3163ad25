/*
 * Declares the UI operations the one-sheet zoom presenter drives: page display and scrolling,
 * toolbar state, sticker placement and text-sticker editing, selection, and keyboard control. It
 * extends BaseView, and every method declared here returns nothing except getComponent.
 */
package com.galtedor.ui.screens.home.editor.singleprint.onesheetzoom

import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.ui.screens.base.BaseView
import com.galtedor.ui.widget.review.SelectedItem
import com.galtedor.ui.widget.textsticker.TextStickerOption

/**
 * Extends BaseView. OneSheetZoomPresenter is declared with this type as its view parameter.
 */
interface OneSheetZoomView : BaseView {
    fun refreshSticker(pageIndex: Int, stickerIndex: Int)
    fun setLowResolutionTipVisible(show: Boolean)
    fun setToolbarState(isShown: Boolean, isTransparent: Boolean, navigationButtonsEnabled: Boolean)
    fun scrollToPosition(pageX: Int, pageY: Int)
    /**
     * Takes a nullable page, matching the nullable page in the presenter's view state.
     */
    fun setCurrentPage(page: Int?)
    fun setSelectedColor(color: Int?)
    fun showSinglePrintDetails(singlePrint: SinglePrint?, pageIndex: Int, selectedItem: SelectedItem?)
    fun showTextStickerOptions()
    fun setSelectedItem(selectedItem: SelectedItem?)
    fun updateStickerPosition(pageIndex: Int, sticker: Sticker, x: Float?, y: Float?, updatedPosition: RectF)
    fun showPageTitle(page: Int)
    fun hideToolbar()
    fun showTextStickerHint()
    fun showPageIndicator(pageIndex: Int)
    fun applyTextStickerOption(selectedOption: TextStickerOption)
    fun clearTextStickers()
    fun updateTextSticker(pageIndex: Int, textStickerMetadata: TextStickerMetadata, isNewSticker: Boolean)
    fun resetTextStickerEditor()
    fun hideStickerEditor()
    fun hideSoftKeyboard()
    /**
     * Returns a nullable T for the given Class; the T : Any bound keeps the type argument itself
     * non-null, so a null can only come from the return value.
     */
    fun <T : Any> getComponent(component: Class<T>): T?
    fun setSelectedFont(fontName: String?)
    fun showStickerMenu()
}
