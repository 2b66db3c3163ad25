/*
 * Declares the presenter behind the book view, with BookViewCallback as its view type. It covers
 * album display, page tracking, item selection and sticker edits, taking pages as raw Ints,
 * AlbumPageIndex or BookViewPageIndex depending on the call.
 */
package com.galtedor.ui.widget.bookview

import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.domain.model.sticker.StickerMetadata
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.ui.screens.base.mvp.BasePresenter
import com.galtedor.ui.widget.review.SelectedItem

interface BookViewPresenterContract : BasePresenter<BookViewCallback, BasePresenter.State>  {

    fun reset()
    /**
     * BookViewReviewCallback passes the view's current page, with a null index when nothing is
     * selected.
     */
    fun selectSticker(page: Int, index: Int?)
    fun highlightSticker(page: Int, index: Int?)
    fun clearSelectedItem()
    fun showAlbum(album: Album?, layouts: List<Layout>?, page: AlbumPageIndex?, selectedItem: SelectedItem?)
    fun attachCallback(callback: BookView.ProductPageViewCallback)
    fun setDragEnabled(enabled: Boolean)
    fun setViewMode(viewMode: Boolean)
    fun setStickersEnabled(enabled: Boolean)
    fun setCurrentPage(page: Int)
    /**
     * BookViewReviewCallback calls this with dragging true when a selection lands on the other
     * side of the spread.
     */
    fun currentPageChanged(page: Int, dragging: Boolean = false)
    fun removeSticker(pageAndIndex: Int)
    fun insertTextSticker(index: Int, textSticker: TextStickerMetadata, width: Int, height: Int, selected: Boolean)
    fun selectPageItem(pageIndex: Int, index: Int)
    fun setSelectedItem(item: SelectedItem?)
    fun addSticker(pageIndex: Int, sticker: Sticker, width: Int, height: Int, offsetX: Float?, offsetY: Float?, itemSize: RectF)
    /**
     * Receives album page indices: spread 3 yields 6 for the left page and 7 for the right.
     */
    fun setTextStickersAt(pageWithNumber: Int, stickers: List<TextStickerMetadata>)
    fun updateTextStickers(left: List<TextStickerMetadata>?, right: List<TextStickerMetadata>?)
    fun addStickers(pageWithNumber: Int, stickers: List<StickerMetadata>)
    fun refresh()
    /**
     * The book view reports its own page positions; the presenter maps them to album pages.
     */
    fun onCurrentPageChanged(page: BookViewPageIndex)
    fun onPageClicked(page: BookViewPageIndex)
    fun onBackgroundClicked()
}
