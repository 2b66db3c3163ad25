/*
 * Drives the album review screen before the album goes into the cart. It loads the album and its
 * layouts in the background, finds the two-page sheets that have empty or low-resolution photo
 * slots, and updates the view's sheet, price and warning indicators. The album, layouts, current
 * sheet and added-to-cart flag are kept in a view-model state object taken from the UI; the
 * warning data and total price are presenter fields. start() begins loading, applyLoadedAlbum
 * stores the result and recomputes the warnings, and refreshUi renders them. stop() cancels both
 * tasks.
 */
package com.galtedor.ui.screens.home.review.album

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.navGraphViewModels
import com.galtedor.GlobalNavDirections
import com.galtedor.R
import com.galtedor.core.log.LogManager
import com.galtedor.domain.interactor.cart.CartItemInteractor
import com.galtedor.domain.interactor.product.album.AlbumLayoutInteractor
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.albums.getPagesCount
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.order.OrderItem
import com.galtedor.domain.model.product.getEmptyPhotosSlots
import com.galtedor.domain.model.product.getLowResolutionPhotosSlots
import com.galtedor.domain.model.product.toTwoProductPages
import com.galtedor.domain.price.PriceCalculator
import com.galtedor.domain.settings.UserSettings
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.editor.album.AlbumEditorViewModel
import com.galtedor.ui.screens.home.review.ProductReviewMode
import com.galtedor.ui.utils.tasks.AsyncTask
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject
import java.math.BigDecimal
import java.util.SortedMap

class AlbumReviewFragmentPresenter(
    private val albumId: Long,
    price: Float,
    private val showPrices: Boolean,
    private val reviewMode: ProductReviewMode,
    private val priceCalculator: PriceCalculator,
    private val loadAlbumInteractor: AlbumLayoutInteractor,
    private val addToCartInteractor: CartItemInteractor,
    router: HomeRouter
) : BaseMvpPresenter<AlbumReviewView, Any, HomeRouter>(router), AlbumReviewPresenter {

    /**
     * Built from the float's decimal string, so 12.5f becomes exactly 12.5 and not its binary
     * expansion. It is replaced once updatePriceUi computes the real total.
     */
    private var totalPrice = BigDecimal(price.toString())
    /**
     * Keys are sheet indexes, meaning positions in the toTwoProductPages list. Only sheets with at
     * least one empty or low-resolution slot are kept. Sorting lets onEditClick find the next
     * warning sheet.
     */
    private var pagesWithWarning: SortedMap<Int, PageWarning> = sortedMapOf()
    /**
     * The map is already filtered to warning sheets, so this always ends up equal to
     * pagesWithWarning.size.
     */
    private var warningPageCount = 0
    private var hasLowResWarning = false
    private var hasEmptySlotWarning = false

    private val logger = LogManager.instance.get("AlbumReviewFragmentPresenter")
    /**
     * Resolved on first use, so ui must be attached before album, layouts or sheet is read.
     */
    private val viewModel by lazy { ui.viewModel<AlbumReviewViewState>().value }
    private val settings by inject<UserSettings>()
    /**
     * Both tasks are built at construction. Their lambdas read totalPrice when they run, not now.
     */
    private val saveCartItemTask = createSaveCartItemTask()
    private val loadAlbumTask = createLoadAlbumTask()

    override fun onAddToCartClick() {
        val action = AlbumReviewFragmentDirections.actionToAlbumReview()
        router.navigate(action)
    }

    override fun onProceedClick() {
        changeSheet(false)
    }

    /**
     * Jumps to the next sheet after the current one that has a warning, wrapping to the first.
     * With warnings on {1, 4}: from sheet 2, subMap(3, 5) gives 4; from 4, subMap(5, 5) is empty,
     * so it wraps to 1. lastKey throws NoSuchElementException on an empty map, so this needs at
     * least one warning sheet.
     */
    override fun onEditClick() {
        val currentSheet = sheet
        val lastWarnSheet = pagesWithWarning.lastKey()
        var sheets: SortedMap<Int, PageWarning>
        sheets = if (currentSheet > lastWarnSheet)
            pagesWithWarning.subMap(pagesWithWarning.lastKey(), pagesWithWarning.lastKey())
        else
            pagesWithWarning.subMap(currentSheet + 1, pagesWithWarning.lastKey() + 1)

        // wrap around to the first warning page when there is no later one
        if (sheets.isEmpty()) {
            sheets = pagesWithWarning
        }
        sheet = sheets.firstKey()
        refreshUi()
    }

    override fun onReviewModeChanged(album: Int, reviewMode: ProductReviewMode) {
        if (reviewMode == ProductReviewMode.REVIEW_CART && album != 0) {
            try {
                // navGraphViewModels throws IllegalArgumentException when that graph is not on the
                // back stack. The catch then skips setting the editor's page but still navigates.
                val viewModel: AlbumEditorViewModel by (ui as Fragment).navGraphViewModels(R.id.graph_album_editor)
                viewModel.page = album
            } catch (ignore: IllegalArgumentException) {
            }

            // Pops the back stack up to and including the moments destination before the editor is
            // opened.
            val navOptions = NavOptions.Builder().setPopUpTo(R.id.moments, true).build()
            val action = GlobalNavDirections.albumEditor(albumId, album)
            router.navigate(action, navOptions)
        }
    }

    override fun onSaveClick() {
        changeSheet(true)
    }

    override val isAddedToCart: Boolean
        get() = router.navigateUp()

    /**
     * A layoutId of 0 selects the last sheet once the album is loaded; any other id is halved.
     * With 20 pages, 0 gives sheet 10 and 7 gives sheet 3. If the sheet does not change, only the
     * warning indicators are redrawn.
     */
    override fun onLayoutSelected(layoutId: Int) {
        val currentAlbum = album
        val currentLayouts = layouts
        val pagesCount = (if (currentAlbum != null && currentLayouts != null) {
            currentAlbum.getPagesCount(currentLayouts, true)
        } else {
            null
        })?.div(2)
        val selectedSheet = if (layoutId == 0 && pagesCount != null) pagesCount else layoutId / 2

        if (sheet != selectedSheet) {
            logger.debug("Current sheet changed $selectedSheet")
            sheet = selectedSheet
            refreshUi()
        } else {
            updateWarningUi()
        }
    }

    override fun start() {
        // Loading runs in the background. The calls below show whatever the view model already
        // holds, which may be null on the first start; computeInitialSheet then returns null.
        loadAlbumTask.execute(albumId)
        ui.showAlbumLayouts(album, layouts, computeInitialSheet())
        refreshUi()
        updatePriceUi()
    }

    override fun stop() {
        super.stop()

        saveCartItemTask.cancel()
        loadAlbumTask.cancel()
    }

    /**
     * If the album is already in the cart, this only navigates there. Otherwise it saves a copy
     * with a trimmed title, and navigation follows on success. Before the album loads, nothing
     * happens.
     */
    override fun onBackPressed() {
        if (viewModel.addedToCart == true) {
            navigateToCart()
        } else {
            album?.let {
                val cartItem = it.copy(title = it.title.trim())
                saveCartItemTask.execute(cartItem)
            }
        }
    }

    private var album: Album?
        get() = viewModel.getProduct()
        private set(value) {
            viewModel.setProduct(value)
        }

    private var layouts: List<Layout>?
        get() = viewModel.layouts
        private set(value) {
            viewModel.layouts = value
        }

    private var sheet: Int
        get() = viewModel.layoutIndex
        set(value) {
            viewModel.layoutIndex = value
        }

    /**
     * Converts the sheet index to a page number by doubling it. It falls back to 1 for sheet 0 or
     * a result past the last page. With 10 pages, sheet 3 gives 6, and sheet 6 gives 12, so the
     * result is 1.
     */
    private fun computeInitialSheet(): Int? {
        val currentAlbum = album
        val currentLayouts = layouts

        if (currentAlbum == null || currentLayouts == null) {
            return null
        }

        var sheet = this.sheet * 2
        if (this.sheet == 0 || sheet >= currentAlbum.getPagesCount(currentLayouts, true)) {
            sheet = 1
        }

        return sheet
    }

    /**
     * A missing album or flag drops the result. The state is stored first because
     * updateWarningPages reads it back through the view-model properties. If layouts is null, the
     * previous warnings stay.
     */
    private fun applyLoadedAlbum(album: Album?, layouts: List<Layout>?, addedToCart: Boolean?) {
        if (album == null || addedToCart == null) {
            return
        }

        this.album = album
        viewModel.addedToCart = addedToCart
        this.layouts = layouts
        updateWarningPages()
        ui.showAlbumLayouts(album, layouts, null)
        ui.showLowResolutionImages(sheet)
        refreshUi()
        updatePriceUi()
        showWarningCount()
    }

    private fun updateWarningPages() {
        val currentAlbum = album
        val currentLayouts = layouts

        if (currentAlbum == null || currentLayouts == null) {
            return
        }

        val pageDetails = currentAlbum.pages.toTwoProductPages(currentAlbum, currentLayouts).map {
            // Each two-page unit becomes a pair of counts: empty slots first, then low-resolution
            // slots. Its list index is later used as the sheet key.
            Pair(it.getEmptyPhotosSlots().size, it.getLowResolutionPhotosSlots().size)
        }

        pagesWithWarning =
            pageDetails.mapIndexed { index, page ->
                index to PageWarning(
                    page.first,
                    page.second
                )
            }
                .filter { (_, value) -> value.emptyPages != 0 || value.lowResolutionImages != 0 }
                .toMap()
                .toSortedMap()

        warningPageCount =
            pagesWithWarning.values.count { it.emptyPages != 0 || it.lowResolutionImages != 0 }

        hasLowResWarning = pagesWithWarning.values.any { it.lowResolutionImages != 0 }

        hasEmptySlotWarning = pagesWithWarning.values.any { it.emptyPages != 0 }
    }

    private fun changeSheet(forward: Boolean) {
        val currentAlbum = album
        val currentLayouts = layouts

        if (currentAlbum != null && currentLayouts != null) {
            // The sheet is clamped to 0 through half the page count; with 20 pages that is 0 to
            // 10. Before loading finishes, nothing changes.
            sheet = (sheet + (if (forward) 1 else -1))
                .coerceIn(0, currentAlbum.getPagesCount(currentLayouts, true) / 2)
            refreshUi()
        }
    }

    private fun navigateToCart() {
        ui.showAddToCartState(false)
        // The pop is not inclusive, so the review screen stays under the cart on the back stack.
        val navOptions = NavOptions.Builder().setPopUpTo(R.id.album_review, false).build()
        router.navigate(GlobalNavDirections.cartAction(), navOptions)
    }

    private fun showWarningCount() {
        if (warningPageCount > 0) {
            ui.showPageCount(warningPageCount)
        }
    }

    private fun updatePriceUi() {
        // The calculation waits until the UI lifecycle is resumed. It reads album and layouts at
        // that moment, not at call time.
        ui.lifecycleScope.launchWhenResumed {
            val album = album
            val layouts = layouts
            if (album != null && layouts != null) {
                totalPrice = priceCalculator.calculateAlbumTotalPrice(album, layouts)
                ui
                    .showPrice(viewModel.addedToCart == true, totalPrice, settings.currency.currencyCode)
            }
        }
    }

    private fun refreshUi() {
        // Every view call is skipped while no view is attached.
        if (hasUi()) {
            ui.showSaveEnabled(reviewMode == ProductReviewMode.REVIEW_CART)
            ui.showAddToCartState(saveCartItemTask.isRunning)
            ui.showLowResolutionImages(sheet)
            // This uses the added-to-cart flag, the same as updatePriceUi.
            ui.showPrice(viewModel.addedToCart == true, totalPrice, settings.currency.currencyCode)
            updateWarningUi()
        }
    }

    private fun updateWarningUi() {
        if (hasUi()) {
            val pageWarning = pagesWithWarning[sheet]

            val hasLowResolutionImagesWarning =
                pageWarning != null && pageWarning.lowResolutionImages > 0

            val hasEmptyPagesWarning = pageWarning != null && pageWarning.emptyPages > 0

            // Counts below 2 are passed to the view as 0.
            val warningCount = if (warningPageCount >= 2) warningPageCount else 0

            // The branch is chosen first by the current sheet's own warnings, then by the
            // album-wide flags.
            if (warningPageCount == 0) {
                ui.showProgress()
            } else if (hasLowResolutionImagesWarning) {
                ui.showWarnings(warningCount)
            } else if (hasEmptyPagesWarning) {
                ui.showLowResolutionCount(warningCount)
            } else if (hasLowResWarning || hasEmptySlotWarning) {
                ui.showEmptyPages(warningPageCount)
            }
        }
    }

    /**
     * Takes the album id. Results are moved to the main thread, so onSuccess can touch the view
     * model and the view.
     */
    private fun createLoadAlbumTask() =
        AsyncTask<Triple<Album, List<Layout>, Boolean>, Long>(
            "AlbumReviewFragmentPresenter_loadAlbum",
            null,
            creator = {
                loadAlbumInteractor.execute(AlbumLayoutInteractor.Params(it))
                    .observeOn(AndroidSchedulers.mainThread())
            },
            onSuccess = { (album, layouts, addedToCart) ->
                applyLoadedAlbum(album, layouts, addedToCart)
            },
            onError = { logger.error(it, "Failed to load album") }
        )

    /**
     * Takes the album to save. An error inside the result pair is only logged, and navigation to
     * the cart still happens. A stream error instead resets the add-to-cart state and stays on
     * this screen.
     */
    private fun createSaveCartItemTask() =
        AsyncTask<Pair<OrderItem?, Throwable?>, Album>(
            "AlbumReviewFragmentPresenter_saveCartItem",
            null,
            creator = { cartItem ->
                addToCartInteractor.execute(CartItemInteractor.CartItemParams(cartItem, totalPrice))
                    .observeOn(AndroidSchedulers.mainThread())
            },
            onSuccess = { (_, error) ->
                if (error != null) {
                    logger.error(error, "Failed to undo removed cart item")
                }
                navigateToCart()
            },
            onError = {
                ui.showAddToCartState(false)
                logger.error(it, "Failed to save cart item")
            }
        )
}
