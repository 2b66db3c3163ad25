/*
 * Declares the presenter side of the single-print review, with SinglePrintView as its view and Any
 * as its second type argument. Its calls cover loading a SinglePrint with padding and selection,
 * supplying photos, tracking the current page and selection, and placing or updating stickers and
 * text stickers on given pages. No behaviour is defined here; implementations provide all of it.
 */
package com.galtedor.ui.widget.review.singleprint

import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.domain.model.sticker.StickerMetadata
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.ui.screens.base.mvp.BasePresenter
import com.galtedor.ui.widget.review.SelectedItem

/**
 * Presenter for the single print review, driving SinglePrintView.
 */
interface SinglePrintPresenter : BasePresenter<SinglePrintView, Any> {
    /**
     * Callbacks use the ReviewSinglePrintView.Callback type, not the adapter's Listener.
     */
    fun setCallback(callback: ReviewSinglePrintView.Callback)

    fun showSinglePrint(singlePrint: SinglePrint?, padding: Int, selectedItem: SelectedItem?)
    fun setPhotos(photos: List<Photo>)
    fun setStickerValue(pageId: Int, index: Int?)
    fun setTextStickerValue(pageId: Int, index: Int?)
    fun setCurrentPage(position: Int?)
    fun setSelectedItem(selectedItem: SelectedItem?)
    fun highlightPage(position: Int?)
    fun clearSelection()
    fun showSticker(sticker: Sticker, x: Float, y: Float, page: Int)
    /**
     * Unlike showSticker, which takes float coordinates, this takes integer x and y with page
     * dimensions that may be null and bounds as RectF.
     */
    fun showStickerAt(page: Int, sticker: Sticker, x: Int, y: Int, pageWidth: Float?, pageHeight: Float?,
                      bounds: RectF)
    fun showTextSticker(stickerRef: Int, text: TextStickerMetadata, x: Int, y: Int, isNew: Boolean)
    fun showTextStickers(textStickers: Map<Int, List<TextStickerMetadata>>)
    fun showTextStickersAt(page: Int, textStickers: List<TextStickerMetadata>)
    /**
     * Nullable, matching setCurrentPage, which accepts null.
     */
    fun getCurrentPage(): Int?
    fun updateItemSize(width: Int, height: Int)
    fun updateStickerPosition(index: Int, page: Int)
    fun showStickers(page: Int, stickers: List<StickerMetadata>)
}
