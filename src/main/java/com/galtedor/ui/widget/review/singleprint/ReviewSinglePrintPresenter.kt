/*
 * Holds the editable state of one single print for a review widget and connects a view with a
 * callback. showSinglePrint loads a print into working lists of product pages and photos, along
 * with a current page and a selected item. The sticker and photo edit methods change those lists
 * in place, redraw through refreshView, report page and selection to the callback, and hand a
 * rebuilt print back through commitSinglePrint. Sticker and photo edits return early until a print
 * has been loaded. refreshView only reaches the view while one is attached, and start redraws
 * everything so that state set earlier becomes visible.
 */
package com.galtedor.ui.widget.review.singleprint

import com.galtedor.core.utils.replaceAllElements
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.product.ProductPage
import com.galtedor.domain.model.product.appendSticker
import com.galtedor.domain.model.product.appendTextSticker
import com.galtedor.domain.model.product.getStickers
import com.galtedor.domain.model.product.getTextStickers
import com.galtedor.domain.model.product.removeSticker
import com.galtedor.domain.model.product.removeTextSticker
import com.galtedor.domain.model.product.toProductPages
import com.galtedor.domain.model.product.toSinglePrintPage
import com.galtedor.domain.model.product.updateStickers
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.model.singleprints.updatePhotos
import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.domain.model.sticker.StickerMetadata
import com.galtedor.domain.model.sticker.TextMetrics
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.ui.screens.base.mvp.BaseWidgetPresenter
import com.galtedor.ui.widget.review.SelectedItem

class ReviewSinglePrintPresenter(
    private val textMetrics: TextMetrics,
) : BaseWidgetPresenter<SinglePrintView, Any>(), SinglePrintPresenter {

    private var singlePrint: SinglePrint? = null
    /**
     * Working copy of the print's pages. Edits replace entries by index, and commitSinglePrint
     * rebuilds the print's pages from this list.
     */
    private val productPages = mutableListOf<ProductPage>()
    /**
     * Index into productPages, or null when there are no pages or no page is chosen;
     * updateCurrentPage clamps it into range.
     */
    private var currentPage: Int? = null
    /**
     * Working copy of the print's photos, replaced wholesale by showSinglePrint and setPhotos.
     */
    private val photos = mutableListOf<Photo>()

    private var selectedItem: SelectedItem? = null

    private var listener: ReviewSinglePrintView.Callback? = null
    /**
     * Passed to setShadowVisible on every refresh; nothing shown here changes it.
     */
    private var enabled = true

    private fun hasChanged(
        newProduct: List<ProductPage>,
        newPhotos: List<Photo>,
        currentPage: Int?,
        selectedItem: SelectedItem?,
    ): Boolean {
        // Lists compare element by element, so a reloaded print with equal pages and photos counts
        // as unchanged unless the page or selection differs.
        val parentHasChanged = newProduct != this.productPages ||
                newPhotos != this.photos
        if (parentHasChanged) return true

        return currentPage != this.currentPage || selectedItem != this.selectedItem
    }

    override fun setCallback(callback: ReviewSinglePrintView.Callback) {
        this.listener = callback
    }

    override fun start() {
        super.start()
        // Redraws pages, scroll position, page and selection, so state loaded before the view
        // attached is shown now.
        refreshView(R_ALL)
    }

    override fun showSinglePrint(singlePrint: SinglePrint?, page: Int, selectedItem: SelectedItem?) {
        // A null print gives empty page and photo lists.
        val pages = singlePrint?.pages?.toProductPages() ?: emptyList()
        val photos = singlePrint?.photos ?: emptyList()

        // This compares against the stored fields, so it has to run before they are overwritten.
        // Showing the same pages, photos, page and selection again does nothing: no refresh and no
        // callbacks.
        if (!hasChanged(pages, photos, page, selectedItem)) return
        this.singlePrint = singlePrint
        this.photos.replaceAllElements(photos)
        this.productPages.replaceAllElements(pages)

        // With no pages the current page becomes null. Otherwise the requested page is kept, and
        // onPageSelected is called with it; apply returns the page itself.
        val filteredPage = if (pages.isNotEmpty()) {
            page.apply { onPageSelected(this, 0) }
        } else null
        this.currentPage = filteredPage
        this.selectedItem = selectedItem

        // No commit follows, so loading a print is not reported back as an edit.
        refreshView(R_ALL)
        notifyPageChanged()
        notifySelectionChanged()
    }

    override fun setCurrentPage(page: Int?) {
        updateCurrentPage(page, updateScroll = true)
    }

    override fun getCurrentPage(): Int? {
        return currentPage
    }

    override fun setPhotos(updatedPhotos: List<Photo>) {
        val safeSinglePrint = singlePrint ?: return
        if (updatedPhotos == this.photos) return

        // updatePhotos runs on a print rebuilt from the working pages and photos. Only its photo
        // list is copied back, and productPages is left untouched.
        val newSinglePrint = safeSinglePrint
            .copy(
                pages = productPages.toList().toSinglePrintPage(safeSinglePrint),
                photos = this.photos.toList(),
            )
            .updatePhotos(updatedPhotos)
        this.photos.replaceAllElements(newSinglePrint.photos)

        refreshView(R_PAGES)
        notifySelectionChanged()
        notifyPageChanged()

        commitSinglePrint()
    }

    override fun setSelectedItem(selectedItem: SelectedItem?) {
        // Setting an equal selection does nothing, not even a callback.
        if (selectedItem == this.selectedItem) return
        this.selectedItem = selectedItem

        notifySelectionChanged()
        // Mode 0 redraws neither pages nor scroll, but still pushes the current page, selection
        // and shadow state.
        refreshView(0)
    }

    override fun showTextSticker(
        pageIndex: Int,
        textSticker: TextStickerMetadata,
        width: Int,
        height: Int,
        visible: Boolean,
    ) {
        singlePrint ?: return
        // With no pages, every sticker edit is dropped; pageIndex must still be within
        // productPages.
        if (productPages.size <= 0) return

        // appendTextSticker returns the changed page and the new sticker's metadata, whose
        // indexInList becomes the selection below.
        val (pane, data2) = productPages[pageIndex].appendTextSticker(textSticker)
        productPages[pageIndex] = pane

        // Only a sticker added on the current page is selected. pickFallbackItem keeps it when its
        // key is present and otherwise falls back to the highest-keyed text sticker.
        if (currentPage != null && pageIndex == currentPage) {
            val prev = SelectedItem(SelectedItem.ItemType.TEXT_STICKER, pageIndex, data2.indexInList, visible)
            selectedItem = pickFallbackItem(prev)
        }

        refreshView(R_ALL)
        notifyPageChanged()
        notifySelectionChanged()

        commitSinglePrint()
    }

    override fun showStickerAt(
        pageIndex: Int,
        sticker: Sticker,
        width: Int,
        height: Int,
        offset: Float?,
        degree: Float?,
        bounds: RectF,
    ) {
        singlePrint ?: return
        if (productPages.size <= 0) return

        val (pane, data2) = productPages[pageIndex].appendSticker(sticker, offset, degree, bounds)
        productPages[pageIndex] = pane

        if (currentPage != null && pageIndex == currentPage) {
            // Unlike text stickers, a newly added sticker is always selected with visible set to
            // false.
            val prev = SelectedItem(SelectedItem.ItemType.STICKER, pageIndex, data2.indexInList, false)
            selectedItem = pickFallbackItem(prev)
        }

        refreshView(R_ALL)
        notifyPageChanged()
        notifySelectionChanged()

        commitSinglePrint()
    }

    override fun showStickers(pageIndex: Int, stickers: List<StickerMetadata>) {
        singlePrint ?: return
        if (productPages.size <= 0) return

        val safeProductPage = productPages[pageIndex]
        // Replaces the page's stickers and carries its text stickers over unchanged. No page or
        // selection callback follows, only a redraw of pages and a commit.
        val newSinglePrint = safeProductPage.updateStickers(stickers, textStickers = safeProductPage.textSticker.values.toList())
        productPages[pageIndex] = newSinglePrint

        refreshView(R_PAGES)
        commitSinglePrint()
    }

    override fun showTextStickers(stickers: Map<Int, List<TextStickerMetadata>>) {
        singlePrint ?: return
        if (productPages.size <= 0) return
        // An empty map returns before any redraw or commit.
        if (stickers.isEmpty()) return

        // Keys are page indices. Each listed page gets its text stickers replaced while its other
        // stickers are kept, and pages not in the map stay as they were.
        for ((index, pageTextStickers) in stickers) {
            val safeProductPage = productPages[index]
            val newSinglePrint = safeProductPage.updateStickers(stickers = safeProductPage.sticker.values.toList(), textStickers = pageTextStickers)
            productPages[index] = newSinglePrint
        }

        refreshView(R_PAGES)
        commitSinglePrint()
    }

    override fun showTextStickersAt(pageIndex: Int, stickers: List<TextStickerMetadata>) {
        singlePrint ?: return
        if (productPages.size <= 0) return

        val safeProductPage = productPages[pageIndex]
        // Same replacement as showTextStickers, for one page.
        val newSinglePrint = safeProductPage.updateStickers(stickers = safeProductPage.sticker.values.toList(), textStickers = stickers)
        productPages[pageIndex] = newSinglePrint

        refreshView(R_PAGES)
        commitSinglePrint()
    }

    override fun updateItemSize(pageIndex: Int, visualIndex: Int) {
        singlePrint ?: return
        if (productPages.size <= 0) return

        // Removes the text sticker at visualIndex, then re-checks the old selection. For example,
        // with text sticker keys {0, 2} left and a text-sticker selection on key 3 of this page,
        // the selection moves to the sticker stored under key 2.
        val nextProduct = productPages[pageIndex].removeTextSticker(visualIndex)
        productPages[pageIndex] = nextProduct

        selectedItem = pickFallbackItem(selectedItem)

        refreshView(R_ALL)
        notifyPageChanged()
        notifySelectionChanged()
        commitSinglePrint()
    }

    override fun updateStickerPosition(pageIndex: Int, visualIndex: Int) {
        singlePrint ?: return
        if (productPages.size <= 0) return

        val nextProduct = productPages[pageIndex].removeSticker(visualIndex)
        productPages[pageIndex] = nextProduct

        // pickFallbackItem(null) always returns null, so removing a sticker clears the selection.
        selectedItem = pickFallbackItem(null)

        refreshView(R_ALL)
        notifyPageChanged()
        notifySelectionChanged()
        commitSinglePrint()
    }

    override fun highlightPage(page: Int?) {
        // Changes the page without scrolling the view, unlike setCurrentPage.
        updateCurrentPage(page, updateScroll = false)

        if (page != null) {
            val pageIndex = page.toInt()
            onPageSelected(pageIndex, 0)
        }
    }

    override fun setTextStickerValue(index: Int, subIndex: Int?) {
        // A non-null subIndex selects a STICKER item at index, and null clears the selection. The
        // callback is told, but the view is not refreshed.
        selectedItem = if (subIndex != null) {
            SelectedItem(SelectedItem.ItemType.STICKER, index, subIndex)
        } else {
            null
        }
        notifySelectionChanged()
    }

    override fun setStickerValue(index: Int, subIndex: Int?) {
        // A non-null subIndex selects a TEXT_STICKER item. Null only calls onPageTapped through
        // clearSelection and leaves selectedItem as it is.
        if (subIndex != null) {
            selectedItem = SelectedItem(SelectedItem.ItemType.TEXT_STICKER, index, subIndex)
            notifySelectionChanged()
        } else {
            clearSelection()
        }
    }

    override fun showSticker(sticker: Sticker, width: Float, height: Float, index: Int) {
        // The move is not forwarded when there is no current page or when it belongs to another
        // page.
        val safeCurrentPage: Int = currentPage ?: return
        if (index == safeCurrentPage) {
            listener?.onStickerMoved(sticker, width, height)
        }
    }

    override fun clearSelection() {
        listener?.onPageTapped()
    }

    /**
     * Has an empty body; showSinglePrint and highlightPage call it with offset 0.
     */
    fun onPageSelected(position: Int, positionOffsetPixels: Int) {
    }

    // Keeps the selection while its sticker still exists on the page, otherwise
    // falls back to the sticker of the same kind with the highest key.
    private fun pickFallbackItem(current: SelectedItem?): SelectedItem? {
        if (current == null) return null
        return when (current.type) {
            // Photo selections never survive a fallback check.
            SelectedItem.ItemType.PHOTO -> null

            SelectedItem.ItemType.STICKER -> {
                val stickers = productPages.getStickers(current.pageIndex)
                // itemIndex is matched against the map keys, while the fallback selects the
                // indexInList of the entry with the highest key. For example, with keys {1, 4, 6}
                // and itemIndex 3, the entry under 6 is chosen. A null map gives null.
                if (stickers != null && stickers.containsKey(current.itemIndex)) {
                    current
                } else if (stickers != null && stickers.isNotEmpty()) {
                    stickers.maxBy { it.key }.let {
                        SelectedItem(SelectedItem.ItemType.STICKER, current.pageIndex, it.value.indexInList)
                    }
                } else {
                    null
                }
            }

            SelectedItem.ItemType.TEXT_STICKER -> {
                val textStickers = productPages.getTextStickers(current.pageIndex)
                if (textStickers != null && textStickers.containsKey(current.itemIndex)) {
                    current
                } else if (textStickers != null && textStickers.isNotEmpty()) {
                    textStickers.maxBy { it.key }.let {
                        SelectedItem(SelectedItem.ItemType.TEXT_STICKER, current.pageIndex, it.value.indexInList)
                    }
                } else {
                    null
                }
            }
        }
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside productPages.
     */
    private fun getProductPage(index: Int): ProductPage {
        return productPages[index]
    }

    private fun notifyPageChanged() {
        val safePage = currentPage
        if (safePage != null) {
            // Sends the current page index paired with its page, or null when no page is current.
            listener?.onPagesChanged(safePage to getProductPage(safePage))
        } else {
            listener?.onPagesChanged(null)
        }
    }

    private fun notifySelectionChanged() {
        listener?.onSelectionChanged(selectedItem)
    }

    private fun commitSinglePrint() {
        // toList snapshots the working lists, so later edits do not change the print already
        // passed to the callback. Every commit stamps lastEdited with the current time.
        val safeSinglePrint = singlePrint ?: return
        // Nothing is sent before a print was loaded or while no callback is set.
        listener?.onSinglePrintChanged(
            safeSinglePrint.copy(
                pages = productPages.toList().toSinglePrintPage(safeSinglePrint),
                photos = photos.toList(),
                lastEdited = System.currentTimeMillis(),
            ),
        )
    }

    /**
     * Update the current page, clamped to the available pages, and notify
     * the callback.
     *
     * @param page The current page.
     * @param updateScroll If true, the view scrolls to the new page when
     * it has changed.
     */
    private fun updateCurrentPage(page: Int?, updateScroll: Boolean, force: Boolean = false) {
        // Compares the requested page, not the clamped one. With 3 pages and currentPage 2, asking
        // for 7 passes this check, clamps to 2 and notifies once more.
        val hasChanged = force || currentPage != page
        if (!hasChanged) return
        val prevPage = currentPage

        if (page != null) {
            // Clamping example with 3 pages: -1 gives 0, 7 gives 2, and 1 stays 1. With no pages,
            // any page gives null.
            currentPage =
                when {
                    productPages.isEmpty() -> null
                    page < 0 -> 0
                    page >= productPages.size -> productPages.size - 1
                    else -> page
                }
        } else {
            currentPage = page
        }
        notifyPageChanged()

        // Scrolls only when the clamped page really moved and the caller asked for scrolling;
        // otherwise mode 0 still updates the shown page and selection.
        val hasScrolled = currentPage != null &&
                prevPage != currentPage &&
                updateScroll
        val refreshMode = if (hasScrolled) R_SCROLL else 0
        refreshView(refreshMode)
    }

    /**
     * refreshMode is a bit set. R_PAGES redraws all pages, R_SCROLL scrolls to the current page
     * when there is one, and the current page, selection and shadow are pushed on every call.
     * Without an attached view nothing happens.
     */
    private fun refreshView(refreshMode: Int) {
        val safeCurrentPage = currentPage
        if (hasUi()) {
            if ((refreshMode and R_PAGES) != 0) {
                requireUi().showPages(productPages)
            }
            if ((refreshMode and R_SCROLL) != 0 && safeCurrentPage != null) {
                requireUi().showPage(safeCurrentPage)
            }
            requireUi().setCurrentPage(safeCurrentPage)
            requireUi().setSelectedItem(selectedItem)
            requireUi().setShadowVisible(enabled)
        }
    }

    companion object {
        private val EMPTY_RECT = RectF(0f, 0f, 100f, 100f)
        /**
         * R_ALL combines both bits into 0x3.
         */
        private const val R_SCROLL = 0x2
        private const val R_PAGES = 0x1
        private const val R_ALL = R_SCROLL or R_PAGES
    }
}
