/*
 * Runs the album editor's all-sheets zoom mode, turning album, layout, editor-mode, page and
 * product-option streams into view updates and turning spread gestures into edited albums. Streams
 * are started in start and stopped in stop, and their handlers end in updateUi, which redraws the
 * insert controls, pages, price and loading indicator. Edits such as inserting, moving or
 * restoring pages, auto-fill and size changes end in showAlbumAtZoom, which records the edit,
 * saves the album and refreshes the view. State shared across calls is the view model's album and
 * layouts, the cached product options and the price-warning flag, which survives through the saved
 * view state.
 */
package com.galtedor.ui.screens.home.editor.album.allsheetszoom

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.navGraphViewModels
import com.galtedor.R
import com.galtedor.core.log.Logger
import com.galtedor.core.log.LogManager
import com.galtedor.data.repository.galtedor.settings.SettingsDataSource
import com.galtedor.domain.interactor.autofill.AutoFillAlbumInteractor
import com.galtedor.domain.interactor.product.album.AlbumSettingsInteractor
import com.galtedor.domain.interactor.product.options.GetProductOptionsInteractor
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.albums.getPagesCount
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.product.CoverInfo
import com.galtedor.domain.model.product.CoverInfo.Companion.toCoverInfo
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.product.toProductPages
import com.galtedor.domain.model.product.toTwoProductPages
import com.galtedor.domain.model.product.albumsettings.AlbumSizeInfo
import com.galtedor.domain.price.PriceCalculator
import com.galtedor.domain.settings.UserSettings
import com.galtedor.app.price.PriceFormatter
import com.galtedor.ui.model.product.toItems
import com.galtedor.ui.model.product.toUi
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.editor.album.AlbumEditorHelper
import com.galtedor.ui.screens.home.editor.album.AlbumEditorMarker
import com.galtedor.ui.screens.home.editor.album.AlbumEditorMode
import com.galtedor.ui.screens.home.editor.album.AlbumEditorViewModel
import com.galtedor.ui.screens.home.editor.album.AlbumZoomLevel
import com.galtedor.ui.utils.RxCache
import com.galtedor.ui.utils.tasks.AsyncTask
import com.galtedor.ui.utils.tasks.ObservableTask
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables

/**
 * Links AllSheetsZoomView to the shared album editor view model and to the interactors; the router
 * goes to the base presenter and is used here only to leave the screen when product options fail
 * to load.
 */
class EditorAllSheetsZoomModeAlbumFragmentPresenter constructor(
    private val applicationSettings: UserSettings,
    private val localSettingsRepository: SettingsDataSource,
    private val priceCalculator: PriceCalculator,
    private val rxCache: RxCache,
    private val trackProductOptionsInteractor: GetProductOptionsInteractor,
    private val autoFillInteractor: AutoFillAlbumInteractor,
    private val updateAlbumPropertiesInteractor: AlbumSettingsInteractor,
    router: HomeRouter,
) : BaseMvpPresenter<AllSheetsZoomView, AllSheetsZoomPresenter.PresenterState, HomeRouter>(router), AllSheetsZoomPresenter {

    private val logger: Logger = LogManager.instance["PreviewAlbumFragmentPresenter"]

    // View model shared across the album editor navigation graph
    private val viewModel by lazy { (ui.findComponent(AlbumEditorMarker::class.java) as Fragment).navGraphViewModels<AlbumEditorViewModel>(R.id.graph_album_editor).value }

    /**
     * Both are read from the view model on every access, so methods copy them into locals first; a
     * null check and the later use then see the same value.
     */
    private val album get() = viewModel.product
    private val layouts get() = viewModel.layouts

    /**
     * The four ObservableTask instances are built here but started only in start, so their
     * creators, which read the lazy viewModel, run no earlier than that.
     */
    private val loadAlbumTask = createLoadAlbumTask()

    private val trackProductOptionsTask = createTrackProductOptionsTask()

    private val pageChangeTask = createTrackPageChangesTask()

    private val editorModeTask = createTrackAlbumEditorModeTask()

    /**
     * Input is an album and layouts pair; unlike updateAlbumPropertiesTask it is given rxCache.
     */
    private val autoFillTask: AsyncTask<Album, Pair<Album, List<Layout>>> = createAutoFillTask()

    private val updateAlbumPropertiesTask: AsyncTask<Album, AlbumSettingsInteractor.Params> =
        createUpdateAlbumPropertiesTask()

    /**
     * Stays null until the first options arrive; while null, updateUiProducts shows no price.
     */
    private var selectedProductOptions: Set<ProductOptions>? = null
    /**
     * Cleared on every album load and carried through saveViewState and restoreViewState in the
     * scrolled-to-last slot.
     */
    private var priceWarningShown = false

    private fun createAutoFillTask(): AsyncTask<Album, Pair<Album, List<Layout>>> {
        return AsyncTask(
            "PreviewAlbumFragmentPresenter_autoAutoFill",
            rxCache,
            { (album, layouts) ->
                autoFillInteractor.execute(
                    AutoFillAlbumInteractor.AutoFillAlbumParams(
                        album,
                        layouts,
                        false
                    )
                ).observeOn(AndroidSchedulers.mainThread())
            },
            { autoFilledAlbum -> handleAutoFillResult(album = autoFilledAlbum) },
            { error ->
                handleAutoFillResult(error = error)
                logger.error(error, "Failed to perform auto-fill")
            }
        )
    }

    private fun createLoadAlbumTask(): ObservableTask<Pair<Album, List<Layout>>, Unit> {
        return ObservableTask(
            "PreviewAlbumFragmentPresenter_loadAlbum",
            null,
            creator = {
                Observables.combineLatest(
                    viewModel.productChanges,
                    viewModel.layoutsObservable
                )
            },
            onSuccess = { (album, layouts) -> handleAlbumLoaded(album = album, layouts = layouts) },
            onError = { error ->
                handleAlbumLoaded(error = error)
                logger.error(error, "Failed to load album")
            }
        )
    }

    private fun createTrackAlbumEditorModeTask(): ObservableTask<AlbumEditorMode, Unit> {
        return ObservableTask(
            "_taskAlbumEditorMode",
            null,
            {
                // Moved to the main thread because the handler redraws the view.
                viewModel.modeChanges.observeOn(AndroidSchedulers.mainThread())
            },
            ::handleAlbumEditorModeChanged,
            null
        )
    }

    private fun createTrackPageChangesTask(): ObservableTask<Int, Unit> {
        return ObservableTask(
            "_taskPageChangeTask",
            null,
            {
                viewModel.pageChanges
            },
            ::handleOnPageChanged
        )
    }

    private fun createTrackProductOptionsTask(): ObservableTask<Set<ProductOptions>, Unit> {
        return ObservableTask("CartFragmentPresenter_trackProductOptions",
            null,
            {
                // Any error from this stream makes handleProductOptions navigate back.
                trackProductOptionsInteractor.execute(GetProductOptionsInteractor.ProductOptionsParams())
                    .observeOn(AndroidSchedulers.mainThread())
            },
            { productOptions ->
                handleProductOptions(options = productOptions)
            },
            {
                handleProductOptions(error = it)
                logger.error(it, "Failed to load product options")
            })
    }

    private fun createUpdateAlbumPropertiesTask(): AsyncTask<Album, AlbumSettingsInteractor.Params> {
        return AsyncTask(
            "PreviewAlbumFragmentPresenter_updateAlbumProperties", null, { params ->
                updateAlbumPropertiesInteractor.execute(params).observeOn(AndroidSchedulers.mainThread())
            }, {
                // A successful size update shows the returned album at index 1, so recordEdit
                // receives page 2.
                showAlbumAtZoom(1, it)
            }, { error -> logger.error(error, "Failed to update album properties") }
        )
    }

    /**
     * The mode value itself is ignored; updateUi reads viewModel.editMode, which hides page
     * selection outside NONE.
     */
    private fun handleAlbumEditorModeChanged(mode: AlbumEditorMode) = updateUi()

    /**
     * Throws IllegalArgumentException when no album is loaded; otherwise two pages are inserted at
     * index and the result is shown at that same index.
     */
    private fun insertPagesFromLayouts(index: Int, layouts: List<Layout>) {
        val album = requireNotNull(album)
        val updatedAlbum = AlbumEditorHelper.insertTwoPages(
            album,
            index,
            layouts
        )
        showAlbumAtZoom(index, updatedAlbum)
    }

    private fun showAlbumAtZoom(index: Int, album: Album) {
        viewModel.apply {
            // The index is doubled before recordEdit, the reverse of the halving in
            // handleOnPageChanged: index 3 records page 6, and page 6 is labelled 3. The edit is
            // recorded before the album is saved, and the view is refreshed last.
            recordEdit(index * 2, AlbumZoomLevel.MULTIPLE_PAGES, album)
            saveProduct(album)
        }
        updateUi()
    }

    /**
     * Only the error or the album and layouts pair is passed in; a load records the album at page
     * 1 without saving it, and updateUi runs either way so the loading indicator is updated.
     */
    private fun handleAlbumLoaded(album: Album? = null, layouts: List<Layout>? = null, error: Throwable? = null) {
        if (error != null) {
            val errorMessage = error.localizedMessage
            logger.error("Failed to load album: $errorMessage")
        } else if (album != null && layouts != null) {
            viewModel.recordEdit(1, AlbumZoomLevel.MULTIPLE_PAGES, album)
            // A freshly loaded album starts with the price warning not yet shown.
            clearPriceWarningShown()
        }
        updateUi()
    }

    private fun handleAutoFillResult(album: Album? = null, error: Throwable? = null) {
        if (error != null) {
            val errorMessage = error.localizedMessage
            logger.error("Failed to perform auto-fill: $errorMessage")
        } else if (album != null) {
            showAlbumAtZoom(1, album)
        }
    }

    /**
     * Integer division gives one label per pair of pages: pages 6 and 7 both show label 3.
     */
    private fun handleOnPageChanged(index: Int) {
        ui.showPageLabel(index / 2)
    }

    /**
     * A failed options stream leaves the screen and keeps the previous options untouched.
     */
    private fun handleProductOptions(options: Set<ProductOptions>? = null, error: Throwable? = null) {
        if (error != null) {
            router.goBack()
            return
        }
        // Sets compare by content, so an emission equal to the cached set causes no redraw.
        if (selectedProductOptions != options) {
            selectedProductOptions = options
            updateUi()
        }
    }

    private fun clearPriceWarningShown() {
        priceWarningShown = false
    }

    /**
     * A request that arrives while an update is running is dropped rather than queued.
     */
    private fun enqueueAlbumPropertiesUpdate(params: AlbumSettingsInteractor.Params) {
        if (!updateAlbumPropertiesTask.isRunning) {
            updateAlbumPropertiesTask.execute(params)
            // Runs after execute so that isRunning is already true and updateUi shows the loading
            // indicator.
            updateUi()
        }
    }

    /**
     * Auto-fill starts only when both album and layouts are present; otherwise the call does
     * nothing, and no loading indicator is shown.
     */
    override fun onLoadStarted() {
        val album = album
        val layouts = layouts
        if (album != null && layouts != null) {
            ui.showLoading(true)
            autoFillTask.execute(album to layouts)
        }
    }

    override fun onLoadFinished() {
        ui.showEmptyState()
    }

    /**
     * Sizes are matched by id converted to Long; when no size matches, nothing is shown.
     */
    override fun onTimestampChanged(sizeId: Long) {
        ui.lifecycleScope.launchWhenCreated {
            val albumSettings = localSettingsRepository.getAlbumSettings()
            val albumSize = albumSettings.albumSizes.firstOrNull { it.id.toLong() == sizeId }
            if (albumSize != null) {
                ui.showSizeInfo(albumSize)
            }
        }
    }

    private fun updateUi() {
        // Display pages
        val album = album
        val layouts = layouts
        if (album != null && layouts != null) {
            // Page selection needs NONE mode and at least one spread: with zero spreads, or while
            // another mode is active, it is hidden.
            val spreadsCount = SpreadCounter.countSpreads(album, layouts)
            val editMode = viewModel.editMode
            val isPageSelectionVisible = (editMode == AlbumEditorMode.NONE) && (spreadsCount > 0)
            ui.showInsertState(isPageSelectionVisible, spreadsCount)
            updateUiProducts(album, layouts)
        }
        // Loading while there is no album or an update is running
        ui.showLoading(album == null || listOf(updateAlbumPropertiesTask, autoFillTask)
            .any { it.isRunning })
    }

    private fun updateUiProducts(album: Album, layouts: List<Layout>) {
        // Album settings are read inside a lifecycle coroutine started by launchWhenCreated, so
        // the pages are drawn only once the view is at least created.
        ui.lifecycleScope.launchWhenCreated {
            val albumSettings = localSettingsRepository.getAlbumSettings()
            // Pages become product pages and then pairs; the cover info comes from the left page
            // of the last pair and is null when there are no pages.
            val productPages = album.pages.toProductPages(album, layouts)
                .toTwoProductPages()
            val productPageEntities = productPages.toUi().toItems(album)
            val coverInfo = productPages.lastOrNull()?.leftProductPage?.let { it.toCoverInfo() }
            val albumSize = album.size
            ui.showPages(productPageEntities, albumSettings, albumSize, coverInfo)
            ui.showSpreadRange(albumSettings.minPages, albumSettings.maxPages)

            // Display total product price
            val productOptions = selectedProductOptions
            // Without options the price is left as it was; handleProductOptions redraws once they
            // arrive.
            if (productOptions != null) {
                val price = priceCalculator.calculateAlbumProductPrice(album,
                    layouts,
                    albumSettings,
                    productOptions)
                ui.showPrice(price, applicationSettings.currency.currencyCode)
            }
        }
    }

    private suspend fun canInsertPage(): Boolean {
        val album = album
        val layouts = layouts
        // With no album or layouts nothing can be inserted.
        if (album == null || layouts == null) {
            return false
        }
        val albumProperties = localSettingsRepository.getAlbumSettings()
        val pagesCount = album.getPagesCount(layouts, true)
        // True while two more pages still fit within maxPages: with maxPages 40, 38 pages still
        // passes and 39 does not.
        return pagesCount + 2 <= albumProperties.maxPages
    }

    override fun saveViewState(state: AllSheetsZoomPresenter.PresenterState) {
        super.saveViewState(state)
        // The price-warning flag is stored in the state's scrolled-to-last slot.
        state.setScrolledToLast(priceWarningShown)
    }

    override fun restoreViewState(state: AllSheetsZoomPresenter.PresenterState?) {
        super.restoreViewState(state)
        // A null state keeps the current flag.
        priceWarningShown = state?.isScrolledToLast ?: priceWarningShown
    }

    /**
     * In NONE mode this checks capacity and then either inserts two pages, when the album has
     * already been warned of the price increase, or shows the formatted additional price for the
     * position. In any other mode the call only resets the mode to NONE.
     */
    override fun onPageCountChanged(position: Int) {
        val editorMode = viewModel.editMode
        if (editorMode == AlbumEditorMode.NONE) {
            ui.lifecycleScope.launchWhenCreated {
                if (canInsertPage()) {
                    val album = album ?: return@launchWhenCreated
                    if (album.isPriceIncreasingWarned) {
                        val layouts = layouts
                        if (layouts != null) {
                            insertPagesFromLayouts(position, layouts)
                        }
                    } else {
                        val priceText = PriceFormatter.formatPrice(
                            price = album.size.additionalPrice,
                            currencyCode = applicationSettings.currency.currencyCode
                        )
                        ui.showPageTitle(position, priceText)
                    }
                } else {
                    // When no more pages fit, the loading indicator is hidden and nothing is
                    // inserted.
                    ui.hideLoading()
                }
            }
        } else {
            viewModel.editMode = AlbumEditorMode.NONE
        }
    }

    override fun onSizeChanged(albumSizeInfo: AlbumSizeInfo) {
        // Throws when no album is loaded; choosing the size the album already has sends no update.
        val oldAlbum = album!!
        val params = AlbumSettingsInteractor.Params(oldAlbum, albumSizeInfo)
        if (oldAlbum.size.id != albumSizeInfo.id) {
            enqueueAlbumPropertiesUpdate(params)
        }
    }

    override fun onPagesSwapped(fromIndex: Int, toIndex: Int) {
        // The moved album is asserted non-null and is shown at the position the page came from.
        val album = AlbumEditorHelper.movePage(album, layouts, fromIndex, toIndex)!!
        showAlbumAtZoom(fromIndex, album)
    }

    /**
     * As in onPageCountChanged, a call outside NONE mode only resets the mode.
     */
    override fun onPageAdded(index: Int) {
        val editorMode = viewModel.editMode
        if (editorMode == AlbumEditorMode.NONE) {
            ui.showPageNumber(index)
        } else {
            viewModel.editMode = AlbumEditorMode.NONE
        }
    }

    /**
     * The album is not edited here; the view model switches to single-page zoom at the given page.
     */
    override fun onPageRemoved(index: Int) {
        viewModel.page = index
        viewModel.zoomLevel = AlbumZoomLevel.ONE_PAGE
    }

    override fun onPageSelected(index: Int) {
        val layouts = layouts
        if (layouts != null) {
            insertPagesFromLayouts(index, layouts)
        }
    }

    /**
     * Runs inside launchWhenUiResumed, reads layouts from local settings rather than from the view
     * model, calls removePage at index and shows the result there; it throws when no album is
     * loaded.
     */
    override fun onPageRestored(index: Int) {
        launchWhenUiResumed {
            val album = requireNotNull(album)
            val layouts = localSettingsRepository.getLayouts()
            val updatedAlbum = AlbumEditorHelper.removePage(
                album,
                index,
                layouts
            )
            showAlbumAtZoom(index, updatedAlbum)
        }
    }

    override fun start() {
        // The base presenter starts first, then the album, options, mode and page streams; stop
        // stops the same four after the base.
        super.start()
        loadAlbumTask.start(Unit)
        trackProductOptionsTask.start(Unit)
        editorModeTask.start(Unit)
        pageChangeTask.start(Unit)
    }

    override fun stop() {
        super.stop()
        loadAlbumTask.stop()
        trackProductOptionsTask.stop()
        editorModeTask.stop()
        pageChangeTask.stop()
    }
}
