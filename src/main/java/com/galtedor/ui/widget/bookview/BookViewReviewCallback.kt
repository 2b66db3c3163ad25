/*
 * Turns ReviewProductPageView events into presenter calls for one book view. Sticker list changes
 * carry the spread index as userData and are converted to album page indices. Selection events
 * first align the view's current page with the side the item is on, then act on that page. Only
 * one side is handled per event, and left takes precedence when both are present.
 */
package com.galtedor.ui.widget.bookview

import com.galtedor.core.log.LogManager
import com.galtedor.domain.model.sticker.StickerMetadata
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.ui.widget.review.album.ReviewProductPageView

class BookViewReviewCallback(
    private val bookView: BookView,
    private val presenter: BookViewPresenterContract
) : ReviewProductPageView.ReviewCallback {

    private val log = LogManager.instance.get("BookViewReviewProductPageViewCallback")

    override fun onTextStickersChanged(
        left: List<TextStickerMetadata>?,
        right: List<TextStickerMetadata>?,
        userData: Any?
    ) {
        // Ignored unless userData is an Int. Spread 3 gives album page 6 for left and 7 for right,
        // and a right list is dropped when left is non-null.
        if (userData is Int) {
            if (left != null) {
                (userData * 2).requireAlbumPageIndex().let {
                    presenter.setTextStickersAt(it, left)
                }
            } else if (right != null) {
                (userData * 2 + 1).requireAlbumPageIndex().let {
                    presenter.setTextStickersAt(it, right)
                }
            }
        }
    }

    override fun onStickersChanged(
        left: List<StickerMetadata>?,
        right: List<StickerMetadata>?,
        userData: Any?
    ) {
        // Same mapping as onTextStickersChanged, but the list goes to addStickers.
        if (userData is Int) {
            if (left != null) {
                (userData * 2).requireAlbumPageIndex().also {
                    presenter.addStickers(it, left)
                }
            } else if (right != null) {
                (userData * 2 + 1).requireAlbumPageIndex().also {
                    presenter.addStickers(it, right)
                }
            }
        }
    }

    override fun onStickerSelected(selectedLeft: Int?, selectedRight: Int?, userData: Any?) {
        // set sticker selection to current page
        if (selectedLeft != null || selectedRight != null) {
            // The !! holds because this branch needs at least one index, and the left one is null
            // here.
            val (side, index) = if (selectedLeft != null) Side.LEFT to selectedLeft else Side.RIGHT to selectedRight!!

            // When the item is on the other side, the page moves by one toward it: current page 4
            // on the left with a right-side sticker becomes 5. No move happens when the current
            // page is 0.
            if (side != bookView.currentPageSide && bookView.currentPage > 0) {
                // set proper page to match sticker selection
                (bookView.currentPage + if (bookView.currentPageSide == Side.LEFT) 1 else -1).requireBookViewPageIndex()
                    .also {
                        presenter.currentPageChanged(it, dragging = true)
                    }
            }

            // Reads bookView.currentPage again, so the selection uses whatever page the view
            // reports after the move above.
            presenter.selectSticker(bookView.currentPage.requireBookViewPageIndex(), index)
        } else {
            log.warning("Invalid selected item")
            // With nothing selected, the presenter gets a null index for the current page.
            presenter.selectSticker(bookView.currentPage.requireBookViewPageIndex(), null)
        }
    }

    override fun onPhotoClicked(selectedLeft: Int?, selectedRight: Int?, userData: Any?) {
        if (selectedLeft != null || selectedRight != null) {

            val (side, index) = if (selectedLeft != null) Side.LEFT to selectedLeft else Side.RIGHT to selectedRight!!
            if (side != bookView.currentPageSide && bookView.currentPage > 0) {
                // set proper page to match the selected photo
                (bookView.currentPage + if (bookView.currentPageSide == Side.LEFT) 1 else -1).requireBookViewPageIndex()
                    .also {
                        presenter.currentPageChanged(it, dragging = true)
                    }
            }

            // Photo clicks use the same page alignment, then select the page item rather than a
            // sticker.
            presenter.selectPageItem(
                bookView.currentPage.requireBookViewPageIndex(),
                index
            )
        } else {
            log.warning("Invalid selected item")
            // no action for now
            bookView.currentPage.requireBookViewPageIndex()
        }
    }

    override fun onTextStickerSelected(selectedLeft: Int?, selectedRight: Int?, userData: Any?) {
        if (selectedLeft != null || selectedRight != null) {
            val (side, index) = if (selectedLeft != null) Side.LEFT to selectedLeft else Side.RIGHT to selectedRight!!
            if (side != bookView.currentPageSide && bookView.currentPage > 0) {
                // set proper page to match sticker selection
                (bookView.currentPage + if (bookView.currentPageSide == Side.LEFT) 1 else -1).requireBookViewPageIndex()
                    .also {
                        presenter.currentPageChanged(it, dragging = true)
                    }
            }
            // Text stickers are highlighted rather than selected.
            presenter.highlightSticker(bookView.currentPage.requireBookViewPageIndex(), index)
        } else {
            log.warning("Invalid selected item")
            presenter.highlightSticker(bookView.currentPage.requireBookViewPageIndex(), null)
        }
    }


    override fun onTextStickerEditEnded(userData: Any?) {
        // Ending a text edit clears the whole selection regardless of userData.
        presenter.clearSelectedItem()
    }
}
