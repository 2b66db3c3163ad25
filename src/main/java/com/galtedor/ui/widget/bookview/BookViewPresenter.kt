/*
 * Keeps an album as a list of two-page sheets plus the current page and selected item, and mirrors
 * that state to two listeners: the widget UI through updateView and the attached page callback
 * through the notify methods. showAlbum rebuilds the sheets from the album and layouts, checks
 * them against the album photos and resets the page and selection. Sticker and text-sticker edits
 * replace one sheet and redraw it. They then call saveBook, which hands the callback a copy of the
 * album with rebuilt pages and a new lastEdited time. Incoming view indexes are turned into page
 * indexes with nextIndex, and toViewIndex turns them back.
 */
package com.galtedor.ui.widget.bookview

import com.galtedor.core.log.LogManager
import com.galtedor.core.utils.replaceAllElements
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.product.CoverInfo
import com.galtedor.domain.model.product.Side
import com.galtedor.domain.model.product.TwoProductPages
import com.galtedor.domain.model.product.appendSticker
import com.galtedor.domain.model.product.appendTextSticker
import com.galtedor.domain.model.product.checkConsistency
import com.galtedor.domain.model.product.getPhotos
import com.galtedor.domain.model.product.getStickers
import com.galtedor.domain.model.product.getTextStickers
import com.galtedor.domain.model.product.toAlbumPages
import com.galtedor.domain.model.product.toProductPages
import com.galtedor.domain.model.product.toTwoProductPages
import com.galtedor.domain.model.product.updateStickers
import com.galtedor.domain.model.product.updateTextStickers
import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.domain.model.sticker.StickerMetadata
import com.galtedor.domain.model.sticker.TextMetrics
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.ui.screens.base.mvp.BaseWidgetPresenter
import com.galtedor.ui.screens.base.mvp.BasePresenter
import com.galtedor.ui.widget.review.SelectedItem

/**
 * textMetrics and defaultTextStickerContent are used only when text stickers are laid out in
 * setTextStickersAt.
 */
class BookViewPresenter(
    private val textMetrics: TextMetrics,
    private val defaultTextStickerContent: String,
) : BaseWidgetPresenter<BookViewCallback, BasePresenter.State>(), BookViewPresenterContract {

    companion object {
        /**
         * Constraint boxes for text stickers: the whole page, or x from 50 to 100 for the cover
         * sheet (see setTextStickersAt).
         */
        private val FULL_BOUNDS = RectF(0F, 0F, 100F, 100F)
        private val RIGHT_HALF_BOUNDS = RectF(50F, 0F, 100F, 100F)
        /**
         * Page index 1 is the first page and 0 stands for the last one; toViewIndex maps 0 to the
         * final view index, and setCurrentPage clamps out-of-range values to these two.
         */
        private val firstPageIndex = AlbumPageIndex(1)
        private val lastPageIndex = AlbumPageIndex(0)

        // Flags for updateView
        private const val updatePages = 1
        /**
         * Bit flags, combined with or and tested with and; 0 redraws only the selection, sticker
         * and view-mode state.
         */
        private const val updateCurrentPage = 2
    }

    /**
     * Page callback, null until attachCallback; every notification is a safe call, so events
     * before that are dropped.
     */
    private var view: BookView.ProductPageViewCallback? = null
    private var album: Album? = null
    /**
     * Album page index (see the companion constants), or null while there are no sheets.
     */
    private var currentPage: AlbumPageIndex? = null
    private var selectedItem: SelectedItem? = null
    /**
     * Set by refresh; while true, updateView calls onRefresh instead of onItemSelected, and
     * setSelectedItem clears it even when the selection is unchanged.
     */
    private var needsRefresh = false
    private var viewMode = false

    private val logger = LogManager.instance.get("BookViewPresenter")

    /**
     * Even values give RIGHT and odd ones LEFT, negatives included since -1 % 2 is -1; callers
     * apply it to view indexes, so page 2 (view 1) is LEFT and page 3 (view 2) is RIGHT.
     */
    private val Int.side get() = if (0 == this % 2) Side.RIGHT else Side.LEFT

    private val Int.isLastPage get() = AlbumPageIndex(this) == lastPageIndex

    private val Int.isFirstPage get() = AlbumPageIndex(this) == firstPageIndex

    /**
     * Checks that a selection still exists in pages and returns null for null input. A photo is
     * kept or dropped. A missing sticker falls back to the one with the highest key on that page,
     * and a missing or fixed text sticker falls back to the highest-keyed text sticker that isn't
     * fixed. Fallbacks take the entry's indexInList as item index and give null when nothing
     * qualifies.
     */
    private fun normalizeSelectedItem(selectedItem: SelectedItem?) = selectedItem?.let {
        when (it.type) {
            SelectedItem.ItemType.PHOTO -> it.takeIf { _ ->
                pages.getPhotos(it.pageIndex)?.containsKey(it.itemIndex) == true
            }
            SelectedItem.ItemType.STICKER -> when {
                pages.getStickers(it.pageIndex)?.containsKey(it.itemIndex) == true -> it
                else -> pages.getStickers(it.pageIndex)?.takeIf { stickers -> stickers.isNotEmpty() }?.let { stickers ->
                    stickers.entries.maxByOrNull { entry -> entry.key }!!.let { entry ->
                        SelectedItem(SelectedItem.ItemType.STICKER, it.pageIndex, entry.value.indexInList)
                    }
                }
            }
            SelectedItem.ItemType.TEXT_STICKER -> when {
                pages.getTextStickers(it.pageIndex)?.containsKey(it.itemIndex) == true &&
                        pages.getTextStickers(it.pageIndex)?.get(it.itemIndex)?.isFixed != true -> it
                else -> pages.getTextStickers(it.pageIndex)?.let { textStickers ->
                    textStickers.entries.sortedByDescending { entry -> entry.key }.firstOrNull {
                        entry -> !entry.value.isFixed
                    }?.let { entry ->
                        SelectedItem(SelectedItem.ItemType.TEXT_STICKER, it.pageIndex, entry.value.indexInList)
                    }
                }
            }
        }
    }

    /**
     * Stickers are enabled in the UI only when this is true and there is at least one sheet.
     */
    private var sheetVisible = true

    /**
     * Sheet i holds page indexes 2i (left) and 2i + 1 (right); toPage and the sticker methods rely
     * on this.
     */
    private val pages = mutableListOf<TwoProductPages>()
    /**
     * Album photos; checkConsistency is given this list and saveBook writes a copy back.
     */
    private val photos = mutableListOf<Photo>()

    private var enabled = true

    /**
     * Built from the left page of the first sheet; null with no sheets, in which case updateView
     * skips onPagesChanged.
     */
    private val coverInfo get() = pages.firstOrNull()?.leftProductPage
        ?.let { with(CoverInfo) { it.toCoverInfo() } }

    /**
     * index / 2 picks the sheet; even values give its left page and odd ones its right page,
     * falling back to the left page when the sheet has none. For example, 5 gives pages[2]'s right
     * page. An index past the last sheet throws IndexOutOfBoundsException.
     */
    private val Int.toPage get() = pages[this / 2].let {
        if (this % 2 == 0) it.leftProductPage else it.rightProductPage ?: it.leftProductPage
    }

    /**
     * After the base start, pushes all sheets and the current page to the UI.
     */
    override fun start() {
        super.start()
        updateView(updatePages or updateCurrentPage)
    }

    override fun attachCallback(callback: BookView.ProductPageViewCallback) {
        view = callback
    }

    /**
     * Redraws only when the value actually changes.
     */
    override fun setStickersEnabled(enabled: Boolean) {
        if (sheetVisible != enabled) {
            sheetVisible = enabled
            updateView()
        }
    }

    override fun showAlbum(
        album: Album?,
        layouts: List<Layout>?,
        currentPage: AlbumPageIndex?,
        selectedItem: SelectedItem?
    ) {
        this.album = album
        // The local list shadows the field; sheets are built only when both album and layouts are
        // non-null, otherwise the book is empty.
        val pages = album?.let {
            layouts?.let {
                album.pages.toProductPages(
                    album,
                    it
                ).toTwoProductPages()
            }
        } ?: emptyList()
        // Photos are replaced first because checkConsistency on the next line is given this list.
        this.photos.replaceAllElements(album?.photos ?: emptyList())
        this.pages.replaceAllElements(pages.checkConsistency(photos))
        // Keeps the requested page, else the previous one, else the first page (1); null when
        // there are no sheets.
        val computedCurrentPage = if (pages.isNotEmpty()) {
            AlbumPageIndex((currentPage ?: this.currentPage)?.index ?: firstPageIndex.index)
        } else {
            null
        }
        this.currentPage = computedCurrentPage
        // Stored as given, without normalizeSelectedItem.
        this.selectedItem = selectedItem
        updateView(updatePages or updateCurrentPage)
        notifyPageChanged()
        // Same body as notifyPageChanged, so the callback gets onPageChanged twice here.
        notifyPageSelected()
        notifySelectionChanged()
    }

    private fun notifyPageChanged() {
        currentPage?.index?.let {
            view?.onPageChanged(it, it.toPage)
        }
    }

    /**
     * Takes a sheet number. The current page maps to sheet 0 for the first page, pages.size for
     * the last, and otherwise (view index + 1) / 2; for example, page 4 → view 3 → sheet 2.
     * Nothing happens without a current page.
     */
    override fun setCurrentPage(index: Int) {
        currentPage?.let { currentPage ->
            val currentIndex = currentPage.index
            val currentViewPage = when {
                currentIndex.isFirstPage -> 0
                currentIndex.isLastPage -> pages.size
                else -> (currentIndex.toViewIndex + 1) / 2
            }
            logger.debug("Show sheet current sheet $index new sheet $currentViewPage")
            if (currentViewPage != index) {
                val viewIndex = if (0 == index) {
                    firstPageIndex
                } else {
                    // With 3 sheets, sheet 2 → 4 → page 4, while sheet 3 → 6, clamped to 5, and 5
                    // % 5 = 0 gives the last page; sheets at or past the end land on the last
                    // page.
                    val maxIndex = (index * 2).coerceIn(
                        0,
                        (pages.size * 2 - 1)
                    ) % (pages.size * 2 - 1)
                    AlbumPageIndex(maxIndex)
                }
                // next = true, so updateView pushes the page back to the UI; the selection is
                // kept.
                setCurrentPage(viewIndex, true, false, false)
            }
        }
    }

    private fun notifyPageSelected() {
        currentPage?.index?.let {
            view?.onPageChanged(it, it.toPage)
        }
    }

    /**
     * Converts a view index to a page index and clears the selection; with 3 sheets, view 2 → page
     * 3 and view 5 → page 0 (last).
     */
    override fun currentPageChanged(index: Int, next: Boolean) = setCurrentPage(
        AlbumPageIndex(index.nextIndex),
        next,
        true,
        false
    )

    private fun notifySelectionChanged() {
        view?.onItemSelected(selectedItem)
    }

    /**
     * Only tells the callback; selectedItem itself stays set.
     */
    private fun closeView() {
        view?.onSelectionCleared()
    }

    /**
     * Asks the callback for a refresh; the sticker selectors fall back to this when nothing is
     * selected.
     */
    override fun reset() {
        view?.onRefreshRequested()
    }

    override fun refresh() {
        needsRefresh = true
        updateView()
    }

    override fun clearSelectedItem() = closeView()

    /**
     * next = false, so updateView doesn't push the page back to the UI that reported it.
     */
    override fun onCurrentPageChanged(page: BookViewPageIndex) = currentPageChanged(page.index, false)

    /**
     * Converts the view index to a page index before reporting the click.
     */
    override fun onPageClicked(page: BookViewPageIndex) {
        val pageIndex = page.index.nextIndex
        view?.onPageClicked(pageIndex, pageIndex.toPage)
    }

    // A tap outside both pages drops the selection.
    override fun onBackgroundClicked() {
        clearSelection()
        // Runs even if nothing was selected, re-sending the null selection to the UI.
        updateView()
    }

    /**
     * Only reports the page as edited; pages is left unchanged here.
     */
    override fun removeSticker(index: Int) {
        val pageIndex = index.nextIndex
        view?.onPageEdited(pageIndex, pageIndex.toPage)
    }

    /**
     * Picks the target page from the current page's view side. On LEFT, the window items go to the
     * current page. On RIGHT, the page items go to it, or, if there are none, the window items go
     * to the previous page. Nothing happens without a current page or items to apply; for example,
     * page 3 (view 2, RIGHT) with only window items sends them to page 2.
     */
    private fun <T> invokePageItems(
        windowItems: List<T>?,
        pageItems: List<T>?,
        itemsCallback: (AlbumPageIndex, List<T>) -> Unit
    ) {
        currentPage?.let {
            val page = it.index.toViewIndex.side
            if (page == Side.LEFT && !windowItems.isNullOrEmpty()) {
                itemsCallback(it, windowItems)
            } else if (page == Side.RIGHT && !windowItems.isNullOrEmpty() && pageItems.isNullOrEmpty()) {
                itemsCallback(AlbumPageIndex(it.index - 1), windowItems)
            } else if (page == Side.RIGHT && !pageItems.isNullOrEmpty()) {
                itemsCallback(it, pageItems)
            }
        }
    }

    /**
     * A null selection asks for a refresh; otherwise the item is selected without toggling
     * (editable = false).
     */
    override fun selectSticker(index: Int, selected: Int?) = selected?.let {
        selectItem(SelectedItem.ItemType.STICKER, index, selected, false)
    } ?: reset()

    /**
     * Same as selectSticker but with the TEXT_STICKER type.
     */
    override fun highlightSticker(index: Int, selected: Int?) = selected?.let {
        selectItem(SelectedItem.ItemType.TEXT_STICKER, index, selected, false)
    } ?: reset()

    override fun updateTextStickers(
        windowTextStickers: List<TextStickerMetadata>?,
        pageTextStickers: List<TextStickerMetadata>?
    ) {
        invokePageItems(windowTextStickers, pageTextStickers) {
            currentPage, textStickers -> setTextStickersAt(currentPage.index, textStickers)
        }
    }

    /**
     * index is a page index: index / 2 picks the sheet and even values pick the left side. That
     * side's stickers are replaced by the list, and unlike addSticker the sheets are not rechecked
     * with checkConsistency. No-op without an album or sheets.
     */
    override fun addStickers(index: Int, stickers: List<StickerMetadata>) {
        album?.let {
            if (pages.size > 0) {
                val viewIndex = index / 2
                val page =
                    if (0 == index % 2) Side.LEFT else Side.RIGHT
                val twoProductPages = pages[viewIndex]
                val newTwoProductPages =
                    twoProductPages.updateStickers(stickers.toMutableList(), page)
                pages[viewIndex] = newTwoProductPages
                updateView(updatePages)
                notifyPageSelected()
                saveBook()
            }
        }
    }

    override fun setTextStickersAt(index: Int, textStickers: List<TextStickerMetadata>) {
        album?.let {
            if (pages.size > 0) {
                val viewIndex = index / 2
                val page =
                    if (0 == index % 2) Side.LEFT else Side.RIGHT
                // Both page indexes of sheet 0 are passed RIGHT_HALF_BOUNDS; all others get
                // FULL_BOUNDS.
                val constraints = if (index.isCoverSheet) RIGHT_HALF_BOUNDS else FULL_BOUNDS
                val twoProductPages = pages[viewIndex]
                val newTwoProductPages = twoProductPages.updateTextStickers(
                    textStickers.toMutableList(),
                    defaultTextStickerContent,
                    page,
                    constraints,
                    textMetrics,
                )
                pages[viewIndex] = newTwoProductPages
                updateView(updatePages)
                saveBook()
            }
        }
    }

    /**
     * editable = true makes a second tap on the selected photo deselect it.
     */
    override fun selectPageItem(index: Int, selected: Int) {
        selectItem(SelectedItem.ItemType.PHOTO, index, selected, true)
    }

    override fun setSelectedItem(selectedItem: SelectedItem?) {
        // needsRefresh lets an unchanged selection through once; it is cleared before updateView,
        // so the UI gets onItemSelected, not onRefresh.
        if (this.selectedItem != selectedItem || needsRefresh) {
            needsRefresh = false
            this.selectedItem = selectedItem
            notifySelectionChanged()
            updateView(0)
        }
    }

    override fun insertTextSticker(index: Int, textSticker: TextStickerMetadata,
                                   stickerIndex: Int, remainingTextStickers: Int, selected: Boolean) {
        album?.let { album ->
            if (pages.size > 0) {
                val pageIndex = index / 2
                val side =
                    if (0 == index % 2) Side.LEFT else Side.RIGHT
                val pagesAtIndex =
                    pages[pageIndex]
                // The returned text sticker shadows the parameter, so the indexInList used below
                // comes from appendTextSticker's result.
                val (newTwoProductPages, textSticker) =
                    pagesAtIndex.appendTextSticker(textSticker, side)
                pages[pageIndex] = newTwoProductPages
                // Rechecked against photos before redrawing; normalizeSelectedItem below reads
                // these updated sheets.
                this.pages.replaceAllElements(this.pages.checkConsistency(photos))
                updateView(updatePages)
                notifyPageSelected()
                // Only a sticker added to the current page becomes selected, but the callback is
                // notified either way.
                if (AlbumPageIndex(index) == this.currentPage) {
                    // The page index is recomputed from the sheet: index 5 → sheet 2, RIGHT → 5 if
                    // the sheet has a right page, else 4.
                    selectedItem = normalizeSelectedItem(SelectedItem(
                        SelectedItem.ItemType.TEXT_STICKER,
                        pageIndex * 2 + if (Side.RIGHT == side && newTwoProductPages.rightProductPage != null) 1 else 0,
                        textSticker.indexInList,
                        selected
                    ))
                }
                notifySelectionChanged()
                saveBook()
            }
        }
    }

    /**
     * x, y and poseBounds are passed to appendSticker; otherwise this mirrors insertTextSticker,
     * except that the selection uses index directly as its page index.
     */
    override fun addSticker(
        index: Int,
        sticker: Sticker,
        countInPage: Int,
        remainingStickers: Int,
        x: Float?,
        y: Float?,
        poseBounds: RectF
    ) {
        album?.let { album ->
            if (pages.size > 0) {
                val pageIndex = index / 2
                val side = if (0 == index % 2) Side.LEFT else Side.RIGHT
                val pagesAtIndex =
                    pages[pageIndex]
                val (newTwoProductPages, sticker) =
                        pagesAtIndex.appendSticker(sticker, side, x, y, poseBounds)
                pages[pageIndex] = newTwoProductPages
                this.pages.replaceAllElements(this.pages.checkConsistency(photos))
                updateView(updatePages)
                notifyPageSelected()
                if (AlbumPageIndex(index) == this.currentPage) {
                    selectedItem = normalizeSelectedItem(SelectedItem(
                        SelectedItem.ItemType.STICKER,
                        index,
                        sticker.indexInList,
                        false
                    ))
                }
                notifySelectionChanged()
                saveBook()
            }
        }
    }

    /**
     * Only forwards changes to the UI.
     */
    override fun setDragEnabled(enabled: Boolean) {
        if (this.enabled != enabled) {
            this.enabled = enabled
            requireUi().setDragEnabled(enabled)
        }
    }

    /**
     * Also re-applied by each updateView that reaches the UI.
     */
    override fun setViewMode(viewMode: Boolean) {
        this.viewMode = viewMode
        getViewOrNull()?.setViewMode(viewMode)
    }

    /**
     * True for both page indexes of sheet 0.
     */
    private val Int.isCoverSheet get() = 0 == this || 1 == this

    /**
     * Page index to view index: subtracts 1, with the last page (0) moved to 2n − 1. With 3
     * sheets, page 1 → 0, page 4 → 3 and page 0 → 5; nextIndex reverses it, so view 2 → 3 and view
     * 5 or more → 0.
     */
    private val Int.toViewIndex get() = (if (isLastPage) pages.size * 2 else this) - 1

    // Indexes past the last view page wrap around to 0
    private val Int.nextIndex get() =
        if (this >= pages.size * 2 - 1) 0 else (this + 1) % (pages.size * 2 + 2)

    /**
     * index is a view index. A different item replaces the selection; the same item is cleared
     * only when editable and is otherwise left as is. updateView runs whenever the page check
     * passes.
     */
    private fun selectItem(type: SelectedItem.ItemType, index: Int, selected: Int, editable: Boolean) {
        val nextIndex = index.nextIndex
        currentPage?.let { currentPage ->
            if (pages.size > 0 && canSelectOnPage(currentPage.index, nextIndex)) {
                // The first view page keeps page index 0
                val pageIndex = if (index == 0) 0 else nextIndex
                val nItem = SelectedItem(type, pageIndex, selected)
                if (nItem != selectedItem) {
                    selectedItem = nItem
                    notifySelectionChanged()
                } else if (editable) {
                    selectedItem = null
                    notifySelectionChanged()
                }
                updateView()
            }
        }
    }

    /**
     * sheet is the current page index. On a LEFT view side only that page is selectable. On RIGHT,
     * a sheet without a right page also accepts the page before it; for example, page 3 with
     * pages[1].rightProductPage null accepts pages 2 and 3.
     */
    private fun canSelectOnPage(sheet: Int, pageIndex: Int) = when (sheet.toViewIndex.side) {
        Side.LEFT -> pageIndex == sheet
        Side.RIGHT -> {
            if (pages[sheet / 2].rightProductPage != null) {
                pageIndex == sheet
            } else {
                pageIndex == sheet || pageIndex == sheet - 1
            }
        }
    }

    /**
     * Notifies only when something was actually selected.
     */
    private fun clearSelection() {
        if (selectedItem != null) {
            selectedItem = null
            notifySelectionChanged()
        }
    }

    /**
     * Skipped unless forced or the index changes. With 3 sheets, out-of-range values clamp: −2 → 1
     * (first), 7 → 0 (last), while 4 stays; null or no sheets gives null. The UI is told about the
     * new page only when next is true and a page exists.
     */
    private fun setCurrentPage(
        newPage: AlbumPageIndex?,
        next: Boolean,
        clearSelection: Boolean,
        force: Boolean
    ) {
        val newIndex = newPage?.index
        if (force || currentPage?.index != newIndex) {
            val notifyPage =
                if (newIndex == null || pages.size == 0) {
                    null
                } else if (newIndex < 0) {
                    firstPageIndex
                } else if (newIndex >= pages.size * 2) {
                    lastPageIndex
                } else {
                    AlbumPageIndex(newIndex)
                }
            currentPage = notifyPage
            notifyPageChanged()
            if (clearSelection) {
                clearSelection()
            }
            updateView(if (currentPage != null && next) updateCurrentPage else 0)
        }
    }

    /**
     * Skipped until both album and callback exist. Sends a copy of the album with pages rebuilt
     * from the sheets, a snapshot of photos (toList makes a new list) and the current time as
     * lastEdited.
     */
    private fun saveBook() {
        Triple(album, pages, photos)
            .let { (album, pages) ->
                if (album != null && view != null) {
                    val lastPages = photos.toList()
                    view?.onAlbumChanged(
                        album.copy(
                            pages = pages
                                .toProductPages()
                                .toAlbumPages(),
                            photos = lastPages,
                            lastEdited = System.currentTimeMillis()
                        )
                    )
                }
            }
    }

    /**
     * Snapshots the state, then does nothing without a UI or with no sheets.
     */
    private fun updateView(flags: Int = 0) {
        val viewPage = currentPage?.index?.toViewIndex?.let { BookViewPageIndex(it) }
        val coverInfo = coverInfo
        val selectedItem = selectedItem
        if (hasUi() && pages.size > 0) {
            // and binds tighter than !=, so this tests the flag bit.
            if (flags and updatePages != 0 && coverInfo != null) {
                requireUi().onPagesChanged(pages, coverInfo)
            }
            if (flags and updateCurrentPage != 0) {
                logger.debug("Update current page viewPage $viewPage current page $currentPage")
                if (viewPage != null) {
                   requireUi().onPageChanged(viewPage)
                }
            }
            // withAnimation is false only for an odd page whose sheet has a right page, e.g. page
            // 3 with pages[1].rightProductPage set; no selection or an even page gives true.
            val side = selectedItem?.pageIndex
            val withAnimation = side == null
                    || side % 2 == 0
                    || pages[side / 2].rightProductPage == null
            if (needsRefresh) {
                requireUi().onRefresh()
            } else {
                requireUi().onItemSelected(selectedItem, withAnimation)
            }
            requireUi().setStickersEnabled(sheetVisible && pages.isNotEmpty())
            requireUi().setViewMode(viewMode)
        }
    }
}
