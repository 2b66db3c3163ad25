/*
 * Runs the one-page zoom screen of the single print editor: it keeps a small state machine (the
 * Mode enum plus a text sticker panel option) and turns view callbacks into changes of the shared
 * editor view model. The product, current page and selected item live in that view model, which is
 * reached through the navigation graph, so the presenter reads and writes them through accessors
 * instead of keeping copies. Two observable tasks, started in start and stopped in stop, feed
 * product changes and edit-mode changes back on the main thread. Most handlers check the mode and
 * selected item, then change the product through applyPrintChange or the state through setMode,
 * and then call refreshView.
 */
package com.galtedor.ui.screens.home.editor.singleprint.onesheetzoom

import androidx.fragment.app.Fragment
import androidx.navigation.navGraphViewModels
import com.galtedor.Config
import com.galtedor.R
import com.galtedor.core.log.LogManager
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.model.singleprints.SinglePrintPage
import com.galtedor.domain.model.singleprints.getTextStickerAt
import com.galtedor.domain.model.singleprints.hasLowResolutionPhoto
import com.galtedor.domain.model.singleprints.trimTextStickersContent
import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.domain.model.sticker.TextMetrics
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.ui.model.photo.toUi
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.editor.singleprint.SinglePrintEditorEditMode
import com.galtedor.ui.screens.home.editor.singleprint.SinglePrintEditorFragmentDirections
import com.galtedor.ui.screens.home.editor.singleprint.SinglePrintEditorHelper
import com.galtedor.ui.screens.home.editor.singleprint.SinglePrintEditorMarker
import com.galtedor.ui.screens.home.editor.singleprint.SinglePrintEditorPageCounter
import com.galtedor.ui.screens.home.editor.singleprint.SinglePrintEditorZoomLevel
import com.galtedor.ui.utils.tasks.ObservableTask
import com.galtedor.ui.widget.review.SelectedItem
import com.galtedor.ui.widget.review.isPhoto
import com.galtedor.ui.widget.review.isSticker
import com.galtedor.ui.widget.review.isTextSticker
import com.galtedor.ui.widget.textsticker.TextStickerOption
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.math.min

/**
 * defaultText, defaultFontName and textMetrics are used both to size a newly added text sticker
 * and to trim text sticker content when text editing ends.
 */
class EditorOneSheetZoomModeSinglePrintFragmentPresenter(
    private val defaultText: String,
    private val defaultFontName: String,
    private val textMetrics: TextMetrics,

    router: HomeRouter
) : BaseMvpPresenter<OneSheetZoomView, OneSheetZoomPresenter.OneSheetZoomViewState, HomeRouter>(router),
    OneSheetZoomPresenter {

    private val logger = LogManager.instance.get("ReviewSinglePrintFragmentPresenter")

    /**
     * Both tasks are built when the presenter is constructed, but their lambdas only touch
     * editorViewModel when they are invoked, and that lazy lookup needs an attached UI, so they
     * are started only from start.
     */
    private val loadSinglePrintTask = createLoadSinglePrintTask()
    private val editModeTask = createEditModeTask()

    /**
     * Mode is held only by this presenter, while the selection lives in the view model;
     * updateSelection derives the mode from the selected item.
     */
    private var mode = Mode.NONE
    /**
     * Set by suspendModeUpdates and cleared by setControlsEnabled; while it is true, refreshView
     * skips updateModeActions but still refreshes everything else.
     */
    private var updatesSuspended = false
    /**
     * The text sticker panel that refreshView applies each time; it falls back to
     * defaultTextOption whenever the selection moves to a non-text item or to nothing.
     */
    private var textStickerOption = defaultTextOption

    /**
     * Editor view model shared through the single print editor navigation graph.
     */
    private val editorViewModel: SinglePrintEditorPageCounter by lazy {
        // The UI component registered under SinglePrintEditorMarker must be a Fragment, or the
        // cast throws; because this block is lazy, the first access needs requireUi to succeed.
        val fragment = requireUi().getComponent(SinglePrintEditorMarker::class.java) as Fragment
        // navGraphViewModels scopes the view model to the SinglePrintEditor graph, so every
        // fragment in that graph sees the same product, page and selection.
        fragment.navGraphViewModels<SinglePrintEditorPageCounter>(R.id.SinglePrintEditor).value
    }


    override fun showPage(color: Int) {
        // Reads the view model once, so the check and the indices below use the same selection.
        val selectedItem = selectedItem
        if (mode === Mode.TEXT_STICKER_EDITING && selectedItem.isTextSticker) {
            // The helper returns an updated print; applyPrintChange saves it only when it differs
            // from the current product.
            val singlePrint =
                SinglePrintEditorHelper.setTextStickerColor(
                    singlePrint,
                    selectedItem!!.pageIndex,
                    selectedItem.itemIndex,
                    color
                )
            applyPrintChange(singlePrint)
        }
    }

    override fun closeScreen() {
        // Only TEXT_STICKER_SELECTED has showEditButton set to true, so any other mode reaching
        // this throws.
        when (mode) {
            Mode.TEXT_STICKER_SELECTED -> editTextSticker()
            else -> throw IllegalStateException("Mode '$mode' has not an associated edit method.")
        }
    }

    override fun dismissDialog() {
        // startEditing only switches the mode when the current mode is NONE; otherwise it just
        // marks the view model as editing.
        startEditing(Mode.DESIGN_BOTTOM_ACTION)
    }

    fun editTextSticker() {
        val selectedItem = selectedItem
        if (mode === Mode.TEXT_STICKER_SELECTED && selectedItem.isTextSticker) {
            // The item becomes editable only when the configured default sticker option is EDIT;
            // otherwise it enters editing mode without being editable.
            setMode(
                Mode.TEXT_STICKER_EDITING,
                selectedItem!!.copy(isEditable = Config.defaultStickerOption === TextStickerOption.EDIT)
            )
            refreshView()
        }
    }

    override fun selectPage(page: Int) {
        // Does nothing on the current page; when the page changes, only the indicator and title
        // are updated, with no full refreshView.
        if (page != getCurrentPage()) {
            changePage(page)
            requireUi().showPageIndicator(page)
            requireUi().showPageTitle(page)
        }
    }

    override fun setControlsEnabled(enabled: Boolean) {
        // Re-enabling always clears the suspension. Disabling drops to NONE, which trims text
        // stickers when leaving a text mode; enabling reapplies the current mode's actions without
        // changing the mode.
        updatesSuspended = false
        if (!enabled) {
            setMode(Mode.NONE)
            refreshView()
        } else {
            updateModeActions()
        }
    }


    override fun setSaveEnabled(enabled: Boolean) {
        // Only acts during text editing. True restores the EDIT panel and hint. False leaves
        // editing unless the selection is a text sticker whose isEditable is false, which is the
        // state set by hideLoading and clearSelection.
        if (mode === Mode.TEXT_STICKER_EDITING) {
            if (enabled) {
                requireUi().applyTextStickerOption(TextStickerOption.EDIT)
                requireUi().showTextStickerHint()
            } else if (!selectedItem.isTextSticker
                || selectedItem?.isEditable != false
            ) {
                setMode(Mode.NONE)
                refreshView()
                // Uses a safe call, so the selection reset is skipped when attachedView is null.
                attachedView?.setSelectedItem(null)
            }
        }
    }

    override fun showEmptyView() {
        val sp = singlePrint
        val page = getCurrentPage()
        // Adds a default text sticker only in DESIGN_BOTTOM_ACTION with a loaded product;
        // refreshView still runs in every mode.
        if (mode === Mode.DESIGN_BOTTOM_ACTION && sp != null) {
            val pages = sp.pages
            // Indexes pages by the view model page, so an out-of-range page throws here.
            val width = pages[page].width.toFloat()
            val height = pages[page].height.toFloat()
            // The target height is 20 percent of the shorter page side; for a 1000 by 1500 page,
            // min gives 1000 and the target is 200 px.
            val textSize = textMetrics.getOptimalFontHeightInPx(
                defaultText, min(width, height) * 20 / 100f, defaultFontName
            )
            val textStickerMetadata = TextStickerMetadata.createTextStickerMetadata(
                textMetrics,
                defaultText,
                defaultFontName,
                textSize,
                width,
                height,
                50f
            )
            requireUi().updateTextSticker(page, textStickerMetadata, true)
        }
        refreshView()
    }

    override fun start() {
        super.start()
        loadSinglePrintTask.start(Unit)
        editModeTask.start(Unit)
        // forceUpdate rebuilds the mode from the stored selection even though it has not changed;
        // showOnePageZoom then runs only if the stored item is a photo.
        updateSelection(selectedItem, true)
        // Draws the current product at once, without waiting for the first emission of
        // loadSinglePrintTask.
        onSinglePrintLoaded(singlePrint, null)
    }

    override fun stop() {
        super.stop()
        loadSinglePrintTask.stop()
        editModeTask.stop()
    }

    fun deleteSticker() {
        val selectedItem = selectedItem
        // Only in STICKER_SELECTED; the mode is left as it is, and the UI is asked to refresh the
        // sticker at that position.
        if (mode === Mode.STICKER_SELECTED && selectedItem.isSticker) {
            requireUi().refreshSticker(selectedItem!!.pageIndex, selectedItem.itemIndex)
            refreshView()
        }
    }

    override fun hideLoading() {
        val selectedItem = selectedItem
        if (mode === Mode.TEXT_STICKER_EDITING && selectedItem.isTextSticker) {
            // Switches to the COLOR panel and marks the item non-editable, which keeps
            // setSaveEnabled(false) from leaving editing mode.
            textStickerOption = TextStickerOption.COLOR
            setMode(Mode.TEXT_STICKER_EDITING, selectedItem!!.copy(isEditable = false))
            refreshView()
        }
    }

    override fun clearSelection() {
        val selectedItem = selectedItem
        if (mode === Mode.TEXT_STICKER_EDITING && selectedItem.isTextSticker) {
            // Same as the colour path, but with the FONT panel.
            textStickerOption = TextStickerOption.FONT
            setMode(Mode.TEXT_STICKER_EDITING, selectedItem!!.copy(isEditable = false))
            refreshView()
        }
    }

    override fun showMessage(font: String) {
        val selectedItem = selectedItem
        if (mode === Mode.TEXT_STICKER_EDITING && selectedItem.isTextSticker) {
            val singlePrint =
                SinglePrintEditorHelper.setTextStickerFont(
                    singlePrint, selectedItem!!.pageIndex, selectedItem.itemIndex, font
                )
            applyPrintChange(singlePrint)
        }
    }

    override fun hideKeyboard() {
        // Only STICKER_SELECTED and TEXT_STICKER_SELECTED set showDeleteButton, and these are the
        // only modes handled; the rest throw.
        when (mode) {
            Mode.STICKER_SELECTED -> deleteSticker()
            Mode.TEXT_STICKER_SELECTED -> deleteTextSticker()
            else -> throw IllegalStateException("Mode '$mode' has not an associated delete method.")
        }
    }

    override fun showPageInfo() {
        // Trims while the mode is still the old one, because trimTextStickers only acts in a text
        // sticker mode.
        trimTextStickers()
        setMode(Mode.NONE)
        refreshView()
    }

    override fun showPageCount(currentPage: Int) {
        // Syncs the page reported by the view and redraws; repeats of the current page are
        // ignored.
        if (getCurrentPage() != currentPage) {
            logger.debug("Current page changed $currentPage")
            changePage(currentPage)
            refreshView()
        }
    }

    override fun hideStickerOptions() {
        val selectedItem = selectedItem
        if (mode === Mode.TEXT_STICKER_EDITING && selectedItem.isTextSticker) {
            // Returns to the EDIT panel and makes the item editable again, reversing hideLoading
            // and clearSelection.
            textStickerOption = TextStickerOption.EDIT
            setMode(Mode.TEXT_STICKER_EDITING, selectedItem!!.copy(isEditable = true))
            refreshView()
        }
    }

    override fun selectItem(selectedItem: SelectedItem?) {
        if (this.selectedItem != selectedItem) {
            // A null selection only hides the sticker editor and keeps the stored selection and
            // mode. A new item marks the view model as EDITING before the mode is derived from it.
            if (selectedItem == null) {
                requireUi().hideStickerEditor()
            } else {
                editorViewModel.editMode = SinglePrintEditorEditMode.EDITING
                updateSelection(selectedItem, false)
                refreshView()
            }
        }
    }

    override fun showSinglePrint(singlePrint: SinglePrint) {
        // Saves only when the uid or the photos differ; other differences in the incoming print
        // are ignored.
        if (this.singlePrint?.uid != singlePrint.uid
            || this.singlePrint?.photos != singlePrint.photos
        ) {
            updateSinglePrint(singlePrint)
            refreshView()
        }
    }

    override fun showError() {
        val singlePrint = singlePrint
        if (mode === Mode.TEXT_STICKER_EDITING && singlePrint != null) {
            // Trims while the mode is still TEXT_STICKER_EDITING; setMode(NONE) then trims again,
            // and that second change is saved only if it differs from the first.
            applyPrintChange(
                singlePrint.trimTextStickersContent(
                    defaultText,
                    textMetrics
                )
            )
            setMode(Mode.NONE)
            refreshView()
        }
    }

    fun deleteTextSticker() {
        val singlePrint = singlePrint
        val selectedItem = selectedItem
        if (mode === Mode.TEXT_STICKER_SELECTED && selectedItem.isTextSticker && singlePrint != null) {
            // Leaves text mode first, which trims and hides the soft keyboard, then scrolls the UI
            // to the item's page and index.
            setMode(Mode.NONE)
            requireUi().scrollToPosition(
                selectedItem!!.pageIndex,
                selectedItem.itemIndex
            )
            refreshView()
        }
    }

    override fun showPhotoEditor() {
        // Changes the mode without a refreshView.
        setMode(Mode.NONE)
    }

    override fun showPhotoMetadata(photoMetadata: PhotoMetadata) {
        val page = getCurrentPage()
        // Replaces the current page's photo metadata only when nothing is being edited; the view
        // is redrawn only if the print actually changed.
        if (mode === Mode.NONE) {
            val singlePrint = SinglePrintEditorHelper.replacePhotoMetadata(
                singlePrint, page, photoMetadata
            )
            applyPrintChange(singlePrint) {
                refreshView()
            }
        }
    }

    override fun showProgress() {
        val singlePrint = singlePrint
        val page = getCurrentPage()
        if (mode === Mode.NONE && singlePrint != null) {
            val photoPage = singlePrint.pages[page]
            // The width is converted to Float before dividing, so a 1200 by 1800 page gives 0.667
            // rather than the integer 0.
            val ratio = photoPage.width.toFloat() / photoPage.height
            // Opens the crop screen with the current page's photo and its aspect ratio; nothing
            // happens outside NONE or without a product.
            router.navigate(
                SinglePrintEditorFragmentDirections.actionToCropImageFragment(
                    photoPage.photoMetadata.toUi(),
                    ratio,
                    "updateCropPhotoResult"
                )
            )
        }
    }

    override fun chooseSticker() {
        // Entered only from DESIGN_BOTTOM_ACTION, which startEditing sets from NONE.
        if (mode === Mode.DESIGN_BOTTOM_ACTION) {
            setMode(Mode.CHOOSE_STICKER)
            refreshView()
        }
    }

    override fun moveSticker(tempView: Sticker, x: Float, y: Float) {
        val page = getCurrentPage()
        if (mode === Mode.CHOOSE_STICKER) {
            // Places the dragged sticker on the current page within defaultRect; this is ignored
            // outside CHOOSE_STICKER.
            requireUi().updateStickerPosition(page, tempView, x, y, defaultRect)
        }
    }

    override fun showStickerOptions(view: Sticker) {
        val page = getCurrentPage()
        if (mode === Mode.CHOOSE_STICKER) {
            // Same placement as moveSticker but with null coordinates.
            requireUi().updateStickerPosition(page, view, null, null, defaultRect)
        }
    }

    override fun suspendModeUpdates() {
        updatesSuspended = true
    }

    private fun refreshView() {
        // Does nothing when no UI is attached. Otherwise the order is mode actions (unless
        // suspended), low resolution tip, panel option, colour, font and selection, then page and
        // title.
        if (hasUi()) {

            val singlePrint = singlePrint
            val page = getCurrentPage()
            val item = selectedItem
            if (!updatesSuspended) {
                updateModeActions()
            }
            updateEditButtonState()
            requireUi().applyTextStickerOption(textStickerOption)
            updateTextStickerState(singlePrint, item)
            requireUi().setCurrentPage(page)
            requireUi().showPageTitle(page)
        }
    }

    // ------------------------------- Private methods ------------------------------- //

    private fun changePage(page: Int){
        // The page lives in the shared view model, so getCurrentPage reads it back from there.
        editorViewModel.page = page
    }

    /**
     * Changes the editing mode and the selected item. Text stickers are trimmed when a text
     * sticker mode is left.
     * @param mode mode
     */
    private fun setMode(
        mode: Mode,
        selectedItem: SelectedItem? =null,
        updateMode: Boolean = true
    ) {
        // Does nothing when both the mode and the selection are unchanged.
        if (this.mode !== mode  || this.selectedItem != selectedItem) {
            if (mode === Mode.NONE) {
                // In NONE the zoom is recorded twice: once here with the print as it is, and again
                // after any trim below.
                showOnePageZoom()
            }
            // Checks the old mode, so trimming and hiding the keyboard happen only when going from
            // a text sticker mode to NONE; trimTextStickers sees that old mode too, because
            // this.mode is not yet replaced.
            if ((this.mode === Mode.TEXT_STICKER_EDITING || this.mode === Mode.TEXT_STICKER_SELECTED) && mode === Mode.NONE) {
                trimTextStickers()
                attachedView?.hideSoftKeyboard()
            }
            if (updateMode) {
                // Mirrors the mode into the view model: NONE maps to NONE and every other mode to
                // EDITING.
                editorViewModel.editMode = (if (mode === Mode.NONE) SinglePrintEditorEditMode.NONE
                else SinglePrintEditorEditMode.EDITING)
            }
            this.mode = mode
            this.selectedItem = selectedItem
            if (mode === Mode.NONE) {
                showOnePageZoom()
            }
        }
    }


    /**
     * Creates the task that observes the [SinglePrint] of the editor view model.
     * @return the task loading the single print.
     */
    private fun createLoadSinglePrintTask(): ObservableTask<SinglePrint, Unit> {
        // The arguments are a name, null, the observable factory, the value handler and the error
        // handler.
        return ObservableTask<SinglePrint, Unit>("ReviewSinglePrintFragmentPresenter_loadSinglePrint",
            null,
            {
                // Emissions are skipped when their getUidIgnoringEntitiesIds key equals the
                // previous one.
                editorViewModel.productChanges
                    .distinctUntilChanged(SinglePrintEditorHelper::getUidIgnoringEntitiesIds)
                    .observeOn(AndroidSchedulers.mainThread())
            },
            { singlePrint -> onSinglePrintLoaded(singlePrint, null) },
            { error  ->
                logger.error(error, "Failed to load singlePrint")
                // After an error the UI gets a null product, while the current page and selection
                // are kept.
                onSinglePrintLoaded(null, error)
            }
        )
    }

    private fun onSinglePrintLoaded(singlePrint: SinglePrint?, error: Throwable?) {
        // Always passes the current page and selection, so a new product is drawn with the
        // existing selection.
        requireUi().showSinglePrintDetails(singlePrint, getCurrentPage(), selectedItem)
        // No one-page zoom is recorded while the view model is in UNDO_REDO or while any mode is
        // active.
        if (mode === Mode.NONE && editorViewModel.editMode !== SinglePrintEditorEditMode.UNDO_REDO) {
            showOnePageZoom()
        }
        refreshView()
    }

    private fun showOnePageZoom() {
        val singlePrint = singlePrint
        if (singlePrint == null) {
            // With no product only a warning is logged, and recordEdit is not called.
            logger.warning("Single print cannot be null, sp: $singlePrint, current page: ${getCurrentPage()}")
        } else {
            editorViewModel.recordEdit(
                getCurrentPage(),
                SinglePrintEditorZoomLevel.ONE_PAGE,
                singlePrint
            )
        }
    }

    private fun createEditModeTask(): ObservableTask<SinglePrintEditorEditMode, Unit> {
        return ObservableTask<SinglePrintEditorEditMode, Unit>("ReviewSinglePrintFragmentPresenter_changeEditMode",
            null,
            { editorViewModel.modeChanges.observeOn(AndroidSchedulers.mainThread()) },
            { editMode ->
                when (editMode) {
                    // NONE hides the sticker editor, EDITING clears text stickers, UNDO_REDO
                    // redraws, and other values are ignored. No error handler is passed to this
                    // task.
                    SinglePrintEditorEditMode.NONE -> requireUi().hideStickerEditor()
                    SinglePrintEditorEditMode.EDITING -> requireUi().clearTextStickers()
                    SinglePrintEditorEditMode.UNDO_REDO -> refreshView()
                    else -> {}
                }
            }
        )
    }

    private fun updateTextStickerState(
        singlePrint: SinglePrint?,
        selectedItem: SelectedItem?
    ) {
        // The colour comes from the selected text sticker only when its itemIndex is not negative;
        // otherwise null is passed.
        requireUi().setSelectedColor(
            if (singlePrint != null && selectedItem != null && selectedItem.isTextSticker && selectedItem.itemIndex >= 0
            ) singlePrint.getTextStickerAt(selectedItem.pageIndex,
                selectedItem.itemIndex
            )?.textMetadata?.color else null
        )
        // The font is null unless a text sticker with a non-negative pageIndex is selected.
        requireUi().setSelectedFont(
            if (singlePrint == null || selectedItem == null || !selectedItem.isTextSticker || selectedItem.pageIndex < 0
            ) null else singlePrint.getTextStickerAt(selectedItem.pageIndex,
                selectedItem.itemIndex
            )?.textMetadata?.fontName
        )
        requireUi().setSelectedItem(selectedItem)
    }

    private fun updateModeActions() {
        when (mode) {
            Mode.NONE -> requireUi().hideStickerEditor()
            Mode.DESIGN_BOTTOM_ACTION -> requireUi().resetTextStickerEditor()
            Mode.STICKER_SELECTED -> {
                // Selecting a plain sticker also resets the panel option to the configured
                // default.
                requireUi().showStickerMenu()
                textStickerOption = Config.defaultStickerOption
            }
            Mode.TEXT_STICKER_SELECTED -> requireUi().hideToolbar()
            Mode.TEXT_STICKER_EDITING -> requireUi().showTextStickerHint()
            Mode.CHOOSE_STICKER -> {
                requireUi().hideStickerEditor()
                requireUi().showTextStickerOptions()
            }
        }
        // The arguments go in the order edit, done, delete, which differs from the enum's order;
        // STICKER_SELECTED gives edit false, done true and delete true.
        requireUi().setToolbarState(mode.showEditButton, mode.showDoneButton, mode.showDeleteButton)
    }

    private fun updateEditButtonState() {
        val singlePrint = singlePrint
        val page = getCurrentPage()
        val photoPage = if (singlePrint == null) null else singlePrint.pages[page]
        // The tip is shown only when isPhotoEditable holds for the current page; with no product
        // the page is null and the tip stays hidden.
        requireUi().setLowResolutionTipVisible(isPhotoEditable(photoPage))
    }

    private fun isPhotoEditable(pageIndex: SinglePrintPage?): Boolean{
        // All three must hold: the view model's edit mode is NONE, this presenter's mode is NONE,
        // and the page has a low resolution photo.
        return editorViewModel.editMode === SinglePrintEditorEditMode.NONE
                && mode ===  Mode.NONE
                && pageIndex != null && pageIndex.hasLowResolutionPhoto()
    }

    private fun updateSinglePrint(singlePrint: SinglePrint) {
        // Every save goes through the view model, and its productChanges stream then feeds
        // loadSinglePrintTask.
        editorViewModel.saveProduct(singlePrint)
    }

    private fun applyPrintChange(singlePrint: SinglePrint?, onSuccess: ((SinglePrint) -> Unit)? = null) {
        // Null results and results equal to the current product are dropped, so neither the save
        // nor onSuccess runs.
        if (singlePrint != this.singlePrint && singlePrint != null) {
            updateSinglePrint(singlePrint)
            onSuccess?.invoke(singlePrint)
        }
    }

    /**
     * Puts the editor in editing state and switches to the given mode when no mode is active.
     *
     * @param mode mode selected (menu)
     */
    private fun startEditing(mode: Mode) {
        // The view model is marked EDITING even when the mode switch below is skipped.
        editorViewModel.editMode = SinglePrintEditorEditMode.EDITING
        if (Mode.NONE === this.mode) {
            setMode(mode)
            refreshView()
        }
    }

    private fun updateSelection(selectedItem: SelectedItem?, forceUpdate: Boolean) {
        // Compared with the stored selection before it is overwritten.
        val updateView = this.selectedItem != selectedItem
        if (forceUpdate || updateView) {
            this.selectedItem = selectedItem
            if (selectedItem == null) {
                textStickerOption = defaultTextOption
                mode = Mode.NONE
            } else if (selectedItem.isSticker) {
                textStickerOption = defaultTextOption
                mode = Mode.STICKER_SELECTED
            } else if (selectedItem.isTextSticker) {
                // When already in a text mode, the current panel is kept, so moving between text
                // stickers keeps the chosen panel.
                if (Mode.TEXT_STICKER_EDITING !== mode && Mode.TEXT_STICKER_SELECTED !== mode) {
                    textStickerOption = if (selectedItem.isEditable) TextStickerOption.EDIT else defaultTextOption
                }
                // An editable text sticker maps to TEXT_STICKER_EDITING and a non-editable one to
                // TEXT_STICKER_SELECTED; other items fall to NONE.
                mode =
                    if (selectedItem.isEditable) Mode.TEXT_STICKER_EDITING else Mode.TEXT_STICKER_SELECTED
            } else {
                textStickerOption = defaultTextOption
                mode = Mode.NONE
            }
            // A changed selection always records the zoom, and a forced update with an unchanged
            // selection records it only for a photo.
            if (updateView || selectedItem.isPhoto) {
                showOnePageZoom()
            }
        }
    }

    private fun getCurrentPage(): Int = editorViewModel.page

    /**
     * Reads the product from the view model on every access and may be null before loading.
     */
    private val singlePrint: SinglePrint?
        get() = editorViewModel.product

    private var selectedItem: SelectedItem?
        get() = editorViewModel.selectedItem
        set(value) {
            editorViewModel.selectedItem = value
        }

    private fun trimTextStickers() {
        // Acts only in a text sticker mode and saves only when trimming changed the product.
        if (mode === Mode.TEXT_STICKER_EDITING || mode === Mode.TEXT_STICKER_SELECTED) {
            val singlePrint = singlePrint
            applyPrintChange(
                singlePrint?.let {
                    it.trimTextStickersContent(
                        defaultText,
                        textMetrics
                    )
                }
            )
        }
    }


    /**
     * Mode instances.
     *
     * @property showDeleteButton show delete button if true.
     * @property showEditButton  show edit button if true.
     * @property showDoneButton  show done button if true.
     */
    internal enum class Mode(
        val showDeleteButton: Boolean,
        val showEditButton: Boolean,
        val showDoneButton: Boolean
    ) {
        /**
         * The three flags are read only by updateModeActions, which sends them to the toolbar.
         */
        NONE(false, false, false), DESIGN_BOTTOM_ACTION(
            false,
            false,
            false
        ),
        STICKER_SELECTED(true, false, true), TEXT_STICKER_SELECTED(
            true,
            true,
            true
        ),
        TEXT_STICKER_EDITING(false, false, false), CHOOSE_STICKER(false, false, false)

    }

    companion object {
        /**
         * A fixed 100 by 100 area at the origin, used as the bounds for each sticker placement.
         */
        private val defaultRect = RectF(0f, 0f, 100f, 100f)
        /**
         * Read once when the companion object is initialised, while editTextSticker and
         * updateModeActions read Config.defaultStickerOption again each time.
         */
        private val defaultTextOption = Config.defaultStickerOption
    }

}
