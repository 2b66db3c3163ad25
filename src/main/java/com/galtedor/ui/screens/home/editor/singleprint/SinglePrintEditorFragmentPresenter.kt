/*
 * Runs the single-print editor screen by linking its view to a view model shared across the
 * editor's navigation graph. attachView obtains and initializes that view model, and start must
 * follow it, because start and every task read the late-initialized field. Started tasks relay
 * undo/redo stack sizes, zoom levels and edit modes to the view, load the product once by id, and
 * send the view model's product saves through the save interactor. Save results replace the stored
 * product, and in FINISHING mode they lead on to the review screen with a computed price; stop
 * tears the subscriptions down.
 */
package com.galtedor.ui.screens.home.editor.singleprint

import androidx.fragment.app.Fragment
import androidx.lifecycle.coroutineScope
import androidx.navigation.navGraphViewModels

import com.galtedor.Config
import com.galtedor.R
import com.galtedor.core.log.LogManager
import com.galtedor.device.utils.OnceEvents
import com.galtedor.domain.interactor.product.singleprint.GetSinglePrintInfoInteractor
import com.galtedor.domain.interactor.product.singleprint.GetSinglePrintOrErrorInteractor
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.price.PriceCalculator
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.review.ProductReviewMode
import com.galtedor.ui.utils.UndoRedoChange
import com.galtedor.ui.utils.tasks.AsyncTask
import com.galtedor.ui.utils.tasks.ObservableTask

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class SinglePrintEditorFragmentPresenter(
    private val productId: Long,
    private val defaultMode: Int,
    private val priceCalculator: PriceCalculator,
    private val loadSinglePrintInteractor: GetSinglePrintInfoInteractor,
    private val saveSinglePrintInteractor: GetSinglePrintOrErrorInteractor,
    router: HomeRouter
) : BaseMvpPresenter<SinglePrintEditorView, SinglePrintEditorPresenter.SinglePrintEditorState, HomeRouter>(router),
    SinglePrintEditorPresenter {
    private val log = LogManager.instance.get("SinglePrintEditorFragmentPresenter")

    /**
     * Assigned only in attachView, so any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: SinglePrintEditorPageCounter

    /**
     * The task lambdas read viewModel only when a task starts, so building the tasks during
     * construction, before attachView, does not touch the field.
     */
    private val loadSinglePrintTask = createLoadSinglePrintTask()
    private val changeZoomLevelTask = createChangeZoomLevelTask()
    private val saveSinglePrintTask = createSaveSinglePrintTask()
    private val changeEditModeTask = createEditModeTask()
    private val trackUndoRedoStackTask = createTrackUndoRedoStackChangesTask()

    private val currentZoomLevel: SinglePrintEditorZoomLevel
        get() = viewModel.zoomLevel

    /**
     * Three flags go to the view: undo 2 and redo 0 give (true, true, false), while undo 0 and
     * redo 0 give all false.
     */
    private fun updateUndoRedoButtons(undoSize: Int, redoSize: Int) {
        val ui = requireUi()

        val canUndoOrRedo = undoSize != 0 || redoSize != 0

        ui.updateNavigationButtons(canUndoOrRedo, undoSize > 0, redoSize > 0)
    }

    private val isEditing: Boolean
        get() = viewModel.editMode != SinglePrintEditorEditMode.NONE

    /**
     * The coroutine runs in the view's lifecycle scope once it reaches CREATED, and it needs a
     * loaded product because of the non-null assertion. Edit mode is reset to NONE before
     * navigating, and a null dirty flag is passed as false.
     */
    private fun showReview() {
        val ui = requireUi()

        ui.lifecycle.coroutineScope.launchWhenCreated {
            val singlePrint = viewModel.product!!

            val result = priceCalculator.calculateSinglePrice(singlePrint)

            viewModel.editMode = SinglePrintEditorEditMode.NONE

            requireUi().showLoading(false)

            router.navigateUsingNavController(
                SinglePrintEditorFragmentDirections.actionToSinglePrintReviewFragment(
                    productId,
                    viewModel.dirty == true,
                    result.toFloat(),
                    ProductReviewMode.REVIEW_CART
                )
            )
        }
    }

    /**
     * Load errors are only logged. On success the dirty flag is always replaced, but the product
     * only when none is held or the loaded one is newer. For example, a held lastEdited of 200
     * against a loaded 150 keeps the held product. A null product without an error changes
     * nothing.
     */
    private fun onSinglePrintLoaded(singlePrint: SinglePrint?, hasDirtyPages: Boolean?, throwable: Throwable?) {
        if (throwable != null) {
            log.error("Failed to load SinglePrint: ${throwable.localizedMessage}")
        } else if (singlePrint != null) {
            val existingProduct = viewModel.product

            viewModel.dirty = hasDirtyPages

            if (existingProduct == null || singlePrint.lastEdited > existingProduct.lastEdited) {
                viewModel.product = singlePrint
            }
        }
    }

    /**
     * In FINISHING mode a saved product hides the spinner and moves to review, and showReview
     * later resets the mode. A null result only clears the spinner, so the mode stays FINISHING.
     */
    private fun onSinglePrintSaved(singlePrint: SinglePrint?) {
        if (singlePrint != null) {
            viewModel.product = singlePrint

            when (viewModel.editMode) {
                SinglePrintEditorEditMode.FINISHING -> {
                    requireUi().showLoading(false)

                    showReview()
                }
                else -> Unit
            }
        } else if (viewModel.editMode == SinglePrintEditorEditMode.FINISHING) {
            requireUi().showLoading(false)
        }
    }

    /**
     * The recorded page is narrowed to Int, and the entity goes through saveProduct, which routes
     * it into the save stream. Zoom changes only when the recorded level is MULTIPLE_PAGES and
     * differs from the current one.
     */
    private fun applyUndoRedoChange(h: UndoRedoChange<SinglePrintEditorZoomLevel, SinglePrint>) {
        h.page?.let { page ->
            viewModel.page = page.toInt()
        }

        viewModel.saveProduct(h.entity)

        h.level?.let { level ->
            if (level == SinglePrintEditorZoomLevel.MULTIPLE_PAGES && level != currentZoomLevel) {
                onZoomLevelChanged(level)
            }
        }
    }

    /**
     * Observers subscribe before the load and save start, so their first emissions reach the
     * buttons and zoom display. The save task receives the view model's productSaves observable as
     * its input.
     */
    override fun start() {
        requireUi().showZoomLevel(currentZoomLevel)

        trackUndoRedoStackTask.start(Unit)

        changeZoomLevelTask.start(Unit)

        changeEditModeTask.start(Unit)

        loadSinglePrintTask.execute(productId)

        saveSinglePrintTask.start(viewModel.productSaves)
    }

    /**
     * The load task is a one-shot AsyncTask, so it is cancelled, while the stream tasks are
     * stopped.
     */
    override fun stop() {
        super.stop()

        changeEditModeTask.stop()

        loadSinglePrintTask.cancel()

        changeZoomLevelTask.stop()

        saveSinglePrintTask.stop()

        trackUndoRedoStackTask.stop()
    }

    /**
     * While editing, the first tap only leaves edit mode. Otherwise the screen goes back when the
     * save-popup event check passes or nothing is unsaved, and shows a confirmation only when both
     * fail.
     */
    override fun onDoneClicked() {
        if (isEditing) {
            viewModel.editMode = SinglePrintEditorEditMode.NONE

            return
        }

        if (OnceEvents.DISPLAY_SAVE_PROJECT_POPUP.beenDone(true)) {
            router.goBack()
        } else if (!viewModel.hasUnsavedChanges()) {
            router.goBack()
        } else {
            requireUi().showLeaveProjectConfirmation()
        }
    }

    /**
     * Mode is set to FINISHING before the save so that onSinglePrintSaved opens review when the
     * save returns. A product must already be loaded.
     */
    override fun onFontSelected(title: String) {
        requireUi().showLoading(true)

        viewModel.editMode = SinglePrintEditorEditMode.FINISHING

        val singlePrint = viewModel.product!!

        viewModel.saveProduct(singlePrint.copy(title = title))
    }

    override fun onNextPageClicked() {
        router.goBack()
    }

    /**
     * Takes an undo step from the view model and ignores an empty stack.
     */
    override fun onPreviousPageClicked() {
        val h = viewModel.undo()

        if (h != null) {
            applyUndoRedoChange(h)
        }
    }

    override fun onDeletePageClicked() {
        viewModel.editMode = SinglePrintEditorEditMode.UNDO_REDO
    }

    override fun onAddPhotosClicked() {
        // Config.dateStampName is used as the title passed into the finishing save.
        onFontSelected(Config.dateStampName)
    }

    /**
     * Does nothing until a product is loaded. Dirty pages go to review whatever the title is;
     * otherwise a title that is empty or only whitespace opens the title dialog first.
     */
    override fun onBackClicked() {
        val singlePrint = viewModel.product

        if (singlePrint != null) {
            val title = singlePrint.title

            val hasDirtyPages = viewModel.dirty == true

            if (hasDirtyPages) {
                showReview()
            } else if (title.isBlank()) {
                requireUi().showTitleDialog()
            } else {
                showReview()
            }
        }
    }

    override fun onRotatePageClicked() {
        // Takes a redo step from the view model and ignores an empty stack.
        val h = viewModel.redo()

        if (h != null) {
            applyUndoRedoChange(h)
        }
    }

    override fun onSaveClicked() {
        onDoneClicked()
    }

    override fun hasUnsavedChanges(): Boolean {
        onDoneClicked()

        return true
    }

    override fun onZoomLevelChanged(zoomLevel: SinglePrintEditorZoomLevel) {
        viewModel.zoomLevel = zoomLevel

        requireUi().showZoomLevel(zoomLevel)
    }

    /**
     * No error handler is passed here, unlike the other stream tasks.
     */
    private fun createTrackUndoRedoStackChangesTask(): ObservableTask<Pair<Int, Int>, Unit> = ObservableTask(
        "SinglePrintEditorFragmentPresenter_taskTrackUndoRedoStackSize",
        null,
        { viewModel.undoRedoSizeChanges },
        { result ->
            result.let { (undoSize, redoSize) ->
                updateUndoRedoButtons(undoSize, redoSize)
            }
        },
        null
    )

    /**
     * Save is enabled only while the mode is UNDO_REDO.
     */
    private fun createEditModeTask(): ObservableTask<SinglePrintEditorEditMode, Unit> = ObservableTask(
        "SinglePrintEditorFragmentPresenter_changeEditMode",
        null,
        { viewModel.modeChanges },
        { editMode ->
            requireUi().setSaveEnabled(editMode == SinglePrintEditorEditMode.UNDO_REDO)
        },
        { throwable ->
            log.error(throwable, "Failed to change mode")
        }
    )

    /**
     * Emissions are moved to the main thread before they touch the view.
     */
    private fun createChangeZoomLevelTask(): ObservableTask<SinglePrintEditorZoomLevel, Unit> = ObservableTask(
        "SinglePrintEditorFragmentPresenter_changeZoomLevel",
        null,
        { viewModel.zoomLevelChanges.observeOn(AndroidSchedulers.mainThread()) },
        { zoomLevel ->
            requireUi().showZoomLevel(zoomLevel)
        },
        { throwable ->
            log.error(throwable, "Failed to change zoom level")
        }
    )

    /**
     * The interactor emits product-or-error pairs. A pair carrying an error is logged and still
     * forwarded, so onSinglePrintSaved may receive a null product.
     */
    private fun createSaveSinglePrintTask(): ObservableTask<Pair<SinglePrint?, Throwable?>, Observable<SinglePrint>> =
        ObservableTask(
            "SinglePrintEditorFragmentPresenter_saveSinglePrint",
            null,
            { singlePrintObservable ->
                saveSinglePrintInteractor.execute(
                    GetSinglePrintOrErrorInteractor.SinglePrintStreamParams(singlePrintObservable)
                )
                    .observeOn(AndroidSchedulers.mainThread())
            },
            { (singlePrint, throwable) ->
                if (throwable != null) {
                    // The pair's product is still handed on after this log.
                    log.error(throwable, "Failed to save current singlePrint")
                }

                onSinglePrintSaved(singlePrint)
            },
            { throwable ->
                log.error(throwable, "Failed to save singlePrint")

                // A failed save stream keeps the current product in the view model.
                onSinglePrintSaved(null)
            }
        )

    /**
     * Runs once per start with the productId. A result pair maps to the success path, and a
     * failure passes only the throwable.
     */
    private fun createLoadSinglePrintTask(): AsyncTask<Pair<SinglePrint, Boolean>, Long> = AsyncTask(
        "SinglePrintEditorFragmentPresenter_loadSinglePrint",
        null,
        {
            loadSinglePrintInteractor.execute(GetSinglePrintInfoInteractor.SinglePrintInfoParams(it))
                .observeOn(AndroidSchedulers.mainThread())
        },
        { (singlePrint, hasDirtyPages) -> onSinglePrintLoaded(singlePrint, hasDirtyPages, null) },
        { throwable -> onSinglePrintLoaded(null, null, throwable) }
    )

    /**
     * The cast throws ClassCastException when the view is not a Fragment. initialize runs on every
     * attach with defaultMode.
     */
    override fun attachView(ui: SinglePrintEditorView) {
        super.attachView(ui)

        val fragment = ui as Fragment

        // The view model is shared by all screens of the print editor navigation graph
        viewModel = fragment.navGraphViewModels<SinglePrintEditorPageCounter>(R.id.SinglePrintEditor)
            .value
            .also { vm ->
                vm.initialize(defaultMode)
            }
    }
}
