/*
 * Forwards book view actions to the presenter, adding the view's current width and height to
 * sticker insertions and wrapping a requested album page in AlbumPageIndex. bind must run before
 * the other calls, since both collaborators are lateinit and those calls read them.
 */
package com.galtedor.ui.widget.bookview

import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.ui.widget.review.SelectedItem
import kotlin.properties.Delegates

class BookViewController {

    private lateinit var bookView: BookView
    private lateinit var presenter: BookViewPresenterContract

    /**
     * Each non-null assignment attaches the callback to the presenter; assigning null does
     * nothing.
     */
    var productPageViewCallback: BookView.ProductPageViewCallback?
        by Delegates.observable(null) { _, _, callback -> callback?.let { presenter.attachCallback(it) } }

    fun bind(bookView: BookView, presenter: BookViewPresenterContract) {
        this.bookView = bookView
        this.presenter = presenter
        // Routes the product view's events through a BookViewReviewCallback built on the same view
        // and presenter.
        bookView.productView.setCallback(BookViewReviewCallback(bookView, presenter))
    }

    fun setCurrentPage(position: Int) {
        presenter.setCurrentPage(position)
    }

    fun syncTextStickers() {
        // Takes the left and right text stickers from the product view and hands both to the
        // presenter.
        val (left, right) = bookView.productView.getTextStickers()
        presenter.updateTextStickers(left, right)
    }

    fun setDragEnabled(enabled: Boolean) {
        presenter.setDragEnabled(enabled)
    }

    fun setStickersEnabled(enabled: Boolean) {
        presenter.setStickersEnabled(enabled)
    }

    /**
     * The index goes through requireAlbumPageIndex, which returns it unchanged, and bounds is
     * passed as the item size.
     */
    fun addSticker(index: Int, sticker: Sticker, offsetX: Float?, offsetY: Float?, bounds: RectF) {
        index.requireAlbumPageIndex()
        presenter.addSticker(index, sticker, bookView.width, bookView.height, offsetX, offsetY, bounds)
    }

    fun addTextSticker(index: Int, textSticker: TextStickerMetadata, selected: Boolean) {
        index.requireAlbumPageIndex()
        presenter.insertTextSticker(index, textSticker, bookView.width, bookView.height, selected)
    }

    fun refresh() {
        presenter.refresh()
    }

    fun reset() {
        presenter.reset()
    }

    fun showAlbum(album: Album?, layouts: List<Layout>?, page: Int?, selectedItem: SelectedItem?) {
        presenter.showAlbum(album, layouts, page?.let {
            AlbumPageIndex(it.requireAlbumPageIndex())
        }, selectedItem)
    }

    fun selectItem(item: SelectedItem?) {
        presenter.setSelectedItem(item)
    }

    fun setViewMode(viewMode: Boolean) {
        presenter.setViewMode(viewMode)
    }

}
