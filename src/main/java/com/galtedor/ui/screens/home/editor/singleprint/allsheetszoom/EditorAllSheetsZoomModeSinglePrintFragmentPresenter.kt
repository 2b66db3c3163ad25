/*
 * Presents the all-pages zoom view of a single-print editor and turns list gestures into edits on
 * a print that lives in a view model shared with the other editor screens. Four ObservableTasks
 * are started in start and stopped in stop. They deliver the print, the current page, the product
 * options and the print settings, and each arrival calls refreshView, which draws nothing until
 * both the print and the settings are present. Edits go through updateSinglePrint, which records
 * the edit in the shared view model, saves it and redraws. A second scoped view model carries
 * state to and from the product creation flow, and start appends the photos that flow downloaded.
 */
package com.galtedor.ui.screens.home.editor.singleprint.allsheetszoom

import androidx.fragment.app.Fragment
import androidx.navigation.navGraphViewModels

import com.galtedor.R
import com.galtedor.core.log.LogManager
import com.galtedor.domain.interactor.product.options.GetProductOptionsInteractor
import com.galtedor.domain.interactor.singleprint.GetSinglePrintSettings
import com.galtedor.domain.model.subType
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSettings
import com.galtedor.domain.model.product.singleprintsettings.getValidSinglePrintSizes
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.price.PriceCalculator
import com.galtedor.domain.settings.UserSettings
import com.galtedor.ui.model.product.settings.toItemSinglePrint
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.editor.singleprint.SinglePrintEditorEditMode
import com.galtedor.ui.screens.home.editor.singleprint.SinglePrintEditorFragmentDirections
import com.galtedor.ui.screens.home.editor.singleprint.SinglePrintEditorHelper
import com.galtedor.ui.screens.home.editor.singleprint.SinglePrintEditorMarker
import com.galtedor.ui.screens.home.editor.singleprint.SinglePrintEditorPageCounter
import com.galtedor.ui.screens.home.editor.singleprint.SinglePrintEditorZoomLevel
import com.galtedor.ui.screens.home.product.create.ProductCreationMode
import com.galtedor.ui.screens.home.product.create.ProductCreationPresenter
import com.galtedor.ui.screens.home.product.create.ProductCreationViewModel
import com.galtedor.ui.utils.tasks.ObservableTask

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Implements SinglePrintZoomPresenter on top of BaseMvpPresenter, whose saved state type carries
 * conditionsStatus and isScrolledToLast across view recreation.
 */
class EditorAllSheetsZoomModeSinglePrintFragmentPresenter(
    private val trackProductOptionsInteractor: GetProductOptionsInteractor,
    private val trackSinglePrintSettingsInteractor: GetSinglePrintSettings,
    private val applicationSettings: UserSettings,
    private val priceCalculator: PriceCalculator,
    router: HomeRouter,
) : BaseMvpPresenter<SinglePrintZoomView, SinglePrintZoomPresenter.SinglePrintZoomState, HomeRouter>(
    router,
), SinglePrintZoomPresenter {

    enum class OptionalConditionsStatus {
        NOT_CHECKED
    }

    private val logger = LogManager.instance.get("PreviewSinglePrintFragmentPresenter")

    /**
     * Resolved on first use from the fragment marked SinglePrintEditorMarker. navGraphViewModels
     * scopes it to the SinglePrintEditor graph, so every destination in that graph sees the same
     * product, page, zoom level and edit mode. Reading it calls requireUi, so a view must be
     * attached first.
     */
    private val viewModel: SinglePrintEditorPageCounter by lazy {
        (requireUi().getComponent(SinglePrintEditorMarker::class.java) as Fragment)
            .navGraphViewModels<SinglePrintEditorPageCounter>(R.id.SinglePrintEditor)
            .value
    }
    /**
     * The tasks are built during construction, but the lazy view model is read inside their
     * creator lambdas rather than at this point.
     */
    private val pageChangeTask = createTrackPageChangesTask()
    private val loadSinglePrintTask = createLoadSinglePrintTask()
    /**
     * Stays null until the first emission, and refreshView treats null as not loaded yet; settings
     * below works the same way.
     */
    private var productOptions: Set<ProductOptions>? = null
    private val trackProductOptionsTask = createTrackProductOptionsTask()
    /**
     * Set once the list reaches its end and persisted as isScrolledToLast; cleared whenever a
     * print is loaded.
     */
    private var hasChanges = false
    private var settings: SinglePrintSettings? = null
    private val trackSinglePrintSettingsTask = createTrackSinglePrintSettingsTask()
    private var optionalConditionsStatus = OptionalConditionsStatus.NOT_CHECKED

    /**
     * Scoped to the same editor fragment in EDIT_SINGLE_PRINT mode, so values written here before
     * navigating reach the creation flow, and photos it downloads are visible here afterwards.
     */
    private val selectPhotosViewModel: ProductCreationViewModel by lazy {
        ProductCreationPresenter.getScopedViewModel(
            requireUi().getComponent(SinglePrintEditorMarker::class.java) as Fragment,
            ProductCreationMode.EDIT_SINGLE_PRINT,
        )
    }

    override fun restoreViewState(state: SinglePrintZoomPresenter.SinglePrintZoomState?) {
        super.restoreViewState(state)
        // A null state leaves the defaults from construction in place.
        state?.let {
            optionalConditionsStatus = it.conditionsStatus
            hasChanges = it.isScrolledToLast
        }
    }

    override fun saveViewState(state: SinglePrintZoomPresenter.SinglePrintZoomState) {
        super.saveViewState(state)
        state.conditionsStatus = optionalConditionsStatus
        state.isScrolledToLast = hasChanges
    }

    override fun onItemClicked(position: Int) {
        // If no print is loaded yet, the click does nothing.
        val singlePrint = getSinglePrint() ?: return
        val newPrint = SinglePrintEditorHelper.removePage(singlePrint, position)
        updateSinglePrint(position, newPrint, false)
    }

    override fun onScrolledToEnd() {
        // Only changes false to true; resetOptionalConditions is what clears it.
        if (!hasChanges) {
            hasChanges = true
        }
    }

    override fun onPageMoved(from: Int, to: Int) {
        // While any edit mode is active, the gesture only returns the editor to NONE and changes
        // nothing else; the next four handlers use the same guard.
        if (viewModel.editMode == SinglePrintEditorEditMode.NONE) {
            val singlePrint = getSinglePrint() ?: return
            val newPrint = SinglePrintEditorHelper.setPageQuantity(singlePrint, from, to)
            // The destination index to is recorded as the edit position.
            updateSinglePrint(to, newPrint, false)
        } else {
            viewModel.editMode = SinglePrintEditorEditMode.NONE
        }
    }

    override fun onQuantityChanged(page: Int, quantity: Int) {
        if (viewModel.editMode == SinglePrintEditorEditMode.NONE) {
            val singlePrint = getSinglePrint() ?: return
            val newPrint = SinglePrintEditorHelper.swapPages(singlePrint, page, quantity)
            updateSinglePrint(page, newPrint, false)
        } else {
            viewModel.editMode = SinglePrintEditorEditMode.NONE
        }
    }

    override fun onCheckConditions() {
        // Throws IllegalArgumentException if no print is loaded.
        val singlePrint = requireNotNull(getSinglePrint())
        with(selectPhotosViewModel) {
            // Clearing first drops state left from an earlier pass before the print's subtype,
            // size and ladiesPrint are seeded.
            clearState()
            productSubType = singlePrint.subType
            sizeSetting = singlePrint.size.toItemSinglePrint()
            ladiesPrint = singlePrint.ladiesPrint
        }
        router.navigateUsingNavController(SinglePrintEditorFragmentDirections.actionToProductCreationGraph())
    }

    override fun onPageDeleted(position: Int) {
        if (viewModel.editMode == SinglePrintEditorEditMode.NONE) {
            // Setting page and then the ONE_PAGE zoom level in the shared view model moves the
            // editor to the single page at position.
            viewModel.page = position
            viewModel.zoomLevel = SinglePrintEditorZoomLevel.ONE_PAGE
        } else {
            viewModel.editMode = SinglePrintEditorEditMode.NONE
        }
    }

    override fun onSizeSelected(position: Int) {
        if (viewModel.editMode == SinglePrintEditorEditMode.NONE) {
            // In NONE mode this only shows the delete-photo warning for position and leaves the
            // print unchanged.
            requireUi().showDeletePhotoWarningAlert(position)
        } else {
            viewModel.editMode = SinglePrintEditorEditMode.NONE
        }
    }

    override fun onPageTapped(position: Int) {
        if (viewModel.editMode == SinglePrintEditorEditMode.NONE) {
            val singlePrint = getSinglePrint()
            val settings = settings
            if (singlePrint == null || settings == null) {
                return
            }
            // position indexes pages directly and must be in range; settings must also be loaded,
            // even though only the page's own sizeInfo id is shown.
            requireUi().showPageId(singlePrint.pages[position].sizeInfo.id)
        } else {
            viewModel.editMode = SinglePrintEditorEditMode.NONE
        }
    }

    override fun onItemLongClicked(position: Int, id: Long) {
        val singlePrint = getSinglePrint()
        val settings = settings
        // The id must match one of the loaded sizes; an unknown id, or a missing print or
        // settings, makes the long click a no-op.
        val sizeInfo = settings?.singlePrintSizes?.firstOrNull { it.id == id }
        if (singlePrint == null || settings == null || sizeInfo == null) {
            return
        }
        val newPrint = SinglePrintEditorHelper.applySizeToPage(singlePrint, settings, position, id)
        updateSinglePrint(position, newPrint, false)
    }

    override fun start() {
        super.start()
        pageChangeTask.start(Unit)
        loadSinglePrintTask.start(Unit)
        trackProductOptionsTask.start(Unit)
        trackSinglePrintSettingsTask.start(Unit)
        // When photos were applied, updateSinglePrint has already redrawn the view, so refreshView
        // runs only otherwise.
        if (!applySelectedPhotos()) {
            refreshView(false)
        }
    }

    override fun stop() {
        super.stop()
        pageChangeTask.stop()
        loadSinglePrintTask.stop()
        trackProductOptionsTask.stop()
        trackSinglePrintSettingsTask.stop()
    }

    private fun onSinglePrintSettingsLoaded(settings: SinglePrintSettings?, t: Throwable?) {
        when {
            // A settings emission is stored and redrawn. The error path arrives with null and
            // leaves the screen through router.goBack, as loading options does below.
            settings != null -> {
                this.settings = settings
                refreshView(false)
            }
            else -> {
                router.goBack()
            }
        }
    }

    private fun onProductOptionsLoaded(options: Set<ProductOptions>?, t: Throwable?) {
        when {
            options != null -> {
                productOptions = options
                refreshView(false)
            }
            else -> {
                router.goBack()
            }
        }
    }

    /**
     * Example: with the print and settings loaded but no options yet, the print and the valid
     * sizes are shown, loading is hidden and no price appears. With the print missing, only
     * loading is turned on.
     */
    private fun refreshView(animateChanges: Boolean) {
        val singlePrint = getSinglePrint()
        val settings = settings
        val options = productOptions

        if (singlePrint != null && settings != null) {
            requireUi().showPrint(singlePrint, animateChanges)
            // Sizes are filtered by the print's singlePrintType.
            requireUi().showSizeInfos(settings.getValidSinglePrintSizes(singlePrint.singlePrintType))
            if (options != null) {
                // The price is computed from the print, settings and options and shown with the
                // user's currency code; the last flag is true only when dirty is exactly true.
                requireUi().showPrice(
                    priceCalculator.calculateSinglePrintPriceWithOptions(singlePrint, settings, options),
                    applicationSettings.currency.currencyCode,
                    viewModel.dirty == true,
                )
            }
        }
        // Runs whether or not anything was drawn, so loading stays on while either the print or
        // the settings is missing.
        requireUi().showLoading(singlePrint == null || settings == null)
    }

    /**
     * Called on every successful print load, so a newly loaded print starts with the scroll flag
     * cleared and the status at NOT_CHECKED.
     */
    private fun resetOptionalConditions() {
        hasChanges = false
        optionalConditionsStatus = OptionalConditionsStatus.NOT_CHECKED
    }

    // Adds the photos picked in the product creation flow to the current print.
    private fun applySelectedPhotos(): Boolean {
        val singlePrint = getSinglePrint()

        // Returns true only when photos were downloaded and a print exists; the !! asserts that
        // addPhotos returns a print in that case.
        if (selectPhotosViewModel.downloadedPhotos.isNotEmpty() && singlePrint != null) {
            val newPrint = SinglePrintEditorHelper.addPhotos(singlePrint, selectPhotosViewModel.downloadedPhotos)!!
            // The position is the print's last index before the photos were added: for a 4-page
            // print it is 3. This is the only edit that animates.
            updateSinglePrint(singlePrint.pages.size - 1, newPrint, true)
            // Clearing after applying keeps the same photos from being added again on a later
            // start.
            selectPhotosViewModel.clearState()
            return true
        }
        return false
    }

    /**
     * Reads the shared view model on every call instead of keeping a copy, so edits made by other
     * editor screens are seen.
     */
    private fun getSinglePrint() = viewModel.product

    /**
     * Each edit is recorded at position with the MULTIPLE_PAGES zoom level, saved, and then
     * redrawn.
     */
    private fun updateSinglePrint(position: Int, singlePrint: SinglePrint, animateChanges: Boolean) {
        // viewModel.product is assigned before refreshView because refreshView reads the print
        // back from it.
        viewModel.recordEdit(position, SinglePrintEditorZoomLevel.MULTIPLE_PAGES, singlePrint)
        viewModel.saveProduct(singlePrint)
        refreshView(animateChanges)
    }

    private fun handleOnPageChanged(position: Int) {
        // Uses ui?, so a page change that arrives with no view attached is ignored instead of
        // throwing.
        ui?.showQuantity(position)
    }

    private fun onSinglePrintLoaded(singlePrint: SinglePrint?, t: Throwable?) {
        when {
            // On error it only logs; the view is not redrawn and the flags are not reset.
            t != null -> logger.error("Failed to load SinglePrint: ${t.localizedMessage}")
            else -> {
                // A load is recorded with a null position. A null print skips recording but still
                // resets the flags and redraws, which turns loading on.
                singlePrint?.let { viewModel.recordEdit(null, SinglePrintEditorZoomLevel.MULTIPLE_PAGES, it) }
                resetOptionalConditions()
                refreshView(false)
            }
        }
    }

    /**
     * productChanges emissions move to the Android main thread before they reach
     * onSinglePrintLoaded.
     */
    private fun createLoadSinglePrintTask() = ObservableTask<SinglePrint, Unit>(
        "PreviewSinglePrintFragmentPresenter_loadSinglePrint",
        null,
        creator = { viewModel.productChanges.observeOn(AndroidSchedulers.mainThread()) },
        onSuccess = { singlePrint -> onSinglePrintLoaded(singlePrint, null) },
        onError = { error -> onSinglePrintLoaded(null, error) },
    )

    /**
     * Page numbers go straight to handleOnPageChanged, with no observeOn and no error handler.
     */
    private fun createTrackPageChangesTask() = ObservableTask<Int, Unit>(
        "PreviewSinglePrintFragmentPresenter_taskPageChangeTask",
        null,
        creator = { viewModel.pageChanges },
        onSuccess = this::handleOnPageChanged,
    )

    /**
     * Options are requested with default ProductOptionsParams; an error is logged without the
     * throwable and then takes the goBack path.
     */
    private fun createTrackProductOptionsTask() = ObservableTask<Set<ProductOptions>, Unit>(
        "PreviewSinglePrintFragmentPresenter_trackProductOptions",
        null,
        creator = {
            trackProductOptionsInteractor.execute(GetProductOptionsInteractor.ProductOptionsParams())
                .observeOn(AndroidSchedulers.mainThread())
        },
        onSuccess = { productOptions -> onProductOptionsLoaded(productOptions, null) },
        onError = { error ->
            logger.error("Failed to load product options")
            onProductOptionsLoaded(null, error)
        },
    )

    /**
     * Settings errors are logged together with the throwable before the same goBack path.
     */
    private fun createTrackSinglePrintSettingsTask() = ObservableTask<SinglePrintSettings, Unit>(
        "PreviewSinglePrintFragmentPresenter_trackSinglePrintSettings",
        null,
        creator = {
            trackSinglePrintSettingsInteractor.execute(GetSinglePrintSettings.Params())
                .observeOn(AndroidSchedulers.mainThread())
        },
        onSuccess = { singlePrintSettings -> onSinglePrintSettingsLoaded(singlePrintSettings, null) },
        onError = { error ->
            logger.error(error, "Failed to track single print settings")
            onSinglePrintSettingsLoaded(null, error)
        },
    )
}
