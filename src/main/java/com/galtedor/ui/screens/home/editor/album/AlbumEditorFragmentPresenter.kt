package com.galtedor.ui.screens.home.editor.album

import androidx.fragment.app.Fragment
import androidx.lifecycle.coroutineScope
import androidx.navigation.navGraphViewModels
import com.galtedor.Config
import com.galtedor.R
import com.galtedor.core.log.LogManager
import com.galtedor.device.utils.OnceEvents
import com.galtedor.domain.interactor.product.album.AlbumLayoutInteractor
import com.galtedor.domain.interactor.product.album.AlbumLoaderInteractor
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.albums.updateFixedTextStickerOnCover
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.sticker.TextMetrics
import com.galtedor.domain.price.PriceCalculator
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.base.ResultViewModel
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.editor.album.covertextbox.EditCoverMode
import com.galtedor.ui.screens.home.editor.album.covertextbox.EditCoverTextBoxResult
import com.galtedor.ui.model.product.settings.toItemAlbum
import com.galtedor.ui.screens.home.product.create.ProductCreationMode
import com.galtedor.ui.screens.home.product.create.ProductCreationPresenter
import com.galtedor.ui.screens.home.product.create.ProductCreationViewModel
import com.galtedor.ui.screens.home.review.ProductReviewMode
import com.galtedor.ui.utils.UndoRedoChange
import com.galtedor.ui.utils.tasks.AsyncTask
import com.galtedor.ui.utils.tasks.ObservableTask
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.Pair
import kotlin.Triple

/**
 * Drives the album editor screen. start subscribes six tasks to streams of the
 * AlbumEditorViewModel and loads the album for albumId, and stop cancels the same six. Edits reach
 * saveAlbumTask through viewModel.productSaves. The result of each save decides whether a
 * finishing album goes on to the review screen.
 */
class AlbumEditorFragmentPresenter(
    private val albumId: Long,
    private val initialPage: Int,
    private val textMetrics: TextMetrics,
    private val priceCalculator: PriceCalculator,
    private val loadAlbumInteractor: AlbumLayoutInteractor,
    private val saveAlbumInteractor: AlbumLoaderInteractor,
    router: HomeRouter,
) : BaseMvpPresenter<AlbumEditorView, AlbumEditorPresenter.AlbumEditorState, HomeRouter>(router), AlbumEditorPresenter {

    private val logger = LogManager.instance.get("AlbumEditorFragmentPresenter")

    /**
     * Each creator lambda reads viewModel only when it is invoked, not when these fields are set
     * up during construction, which happens before attachView assigns viewModel.
     */
    private val loadAlbumTask = createLoadAlbumTask()

    private val changeZoomLevelTask = createChangeZoomLevelTask()

    private val saveAlbumTask = createSaveAlbumTask()

    private val editModeTask = createEditModeTask()

    private val changeProjectTitleTask = createChangeProjectTitleTask()

    private val trackUndoRedoStackTask = createTrackUndoRedoStackTask()

    /**
     * Assigned in attachView; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: AlbumEditorViewModel

    /**
     * Receives the results of the cover text box screen, which handleProjectTextUpdatedResult
     * turns into a save or a mode change.
     */
    private lateinit var changeProjectTitleResultViewModel: ResultViewModel<EditCoverTextBoxResult>

    /**
     * Scoped in EDIT_ALBUM mode. It carries the photos picked in the product creation flow back to this screen.
     */
    private val selectPhotosViewModel: ProductCreationViewModel by lazy {
        // The view must be a Fragment, otherwise the cast throws on first access; the lazy
        // delegate resolves it only once.
        ProductCreationPresenter.getScopedViewModel(view as Fragment, ProductCreationMode.EDIT_ALBUM)
    }

    override fun onAddPhotosClicked() {
        // Does nothing until an album has been loaded into the view model.
        val album = viewModel.product ?: return
        with(selectPhotosViewModel) {
            // Clears state left by an earlier run of the flow before the current album's settings
            // are copied in.
            clearState()
            productSubType = ProductSubType.Album
            sizeSetting = album.size.toItemAlbum()
            ladiesPrint = album.ladiesPrint
            // The album's photos start selected and in use, so the picker's minimum counts them and the flow keeps them.
            currentProductPhotos = album.photos
            selectedPhotos = album.photos.map { it.origin }
            inUsePhotos = album.photos.map { it.origin }.toSet()
        }
        // The photos picked there are read back by applySelectedPhotos when an album is next
        // handled by handleLoadedAlbum.
        router.navigate(AlbumEditorFragmentDirections.toProductCreationGraph())
    }

    override fun onBackClicked() {
        val pages = viewModel.product
        if (pages != null) {
            val textSticker = pages.getFixedTextSticker()
            // A cover prompt is needed only when the title is blank and a fixed text sticker
            // exists with blank content. For example, title "" and sticker content " " opens the
            // cover text box. Title "Trip", or no sticker, goes straight to startFinishingAlbum.
            if (pages.title.isBlank() && textSticker != null && textSticker.content.isBlank()) {
                // Set before navigating so that both Success and Cancel from the cover screen
                // continue into startFinishingAlbum.
                viewModel.editMode = AlbumEditorMode.FINISHING_ALBUM
                router.navigate(
                    AlbumEditorFragmentDirections.toEditCoverTextBox(
                        text = textSticker.content,
                        fontName = textSticker.textMetadata.fontName,
                        fontColor = textSticker.textMetadata.color,
                        mode = EditCoverMode.FINISH_PROJECT,
                        backgroundColor = pages.pages.first().backgroundColor
                    )
                )
            } else {
                startFinishingAlbum(pages)
            }
        }
    }

    override fun onSaveClicked() {
        // Save runs the same path as a back press; onCloseClicked does too, and then reports the
        // event as handled.
        onBackPressed()
    }

    override fun onZoomLevelChanged(zoomLevel: AlbumZoomLevel) {
        // Also reached from restoreSnapshot when an undo or redo returns to the multiple pages
        // level.
        viewModel.zoomLevel = zoomLevel
        view.showZoomLevel(zoomLevel)
    }

    override fun onUndoRedoClicked() {
        // editModeTask shows the toolbar only while modeChanges emits UNDO_REDO.
        viewModel.editMode = AlbumEditorMode.UNDO_REDO
    }

    override fun onLeaveProjectConfirmed() {
        router.goBack()
    }

    override fun onUndoClicked() {
        // undo returns null when there is nothing to restore, and then nothing changes;
        // onRedoClicked follows the same pattern.
        viewModel.undo()?.let { restoreSnapshot(it) }
    }

    override fun onCloseClicked(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Leaves the current edit mode, otherwise goes back once the save project popup has been shown.
     */
    override fun onBackPressed() {
        // The order matters. Any active edit mode is left first, so a back press never leaves the
        // screen mid-edit. Only after that is the one-time popup event checked, and the
        // confirmation leads to onLeaveProjectConfirmed.
        when {
            isEditing() -> {
                viewModel.editMode = AlbumEditorMode.NONE
            }
            OnceEvents.DISPLAY_SAVE_PROJECT_POPUP.beenDone(true) -> {
                router.goBack()
            }
            else -> {
                view.showLeaveProjectConfirmation()
            }
        }
    }

    override fun start() {
        // Shows the stored level at once, without waiting for zoomLevelChanges to emit.
        view.showZoomLevel(getZoomLevel())
        trackUndoRedoStackTask.execute(Unit)
        changeZoomLevelTask.execute(Unit)
        editModeTask.execute(Unit)
        changeProjectTitleTask.execute(Unit)
        // Started after the other subscriptions are in place.
        loadAlbumTask.execute(albumId)
        // Every emission of productSaves is saved. All tasks read the lateinit viewModel, so
        // attachView must run before start.
        saveAlbumTask.execute(viewModel.productSaves)
    }

    override fun stop() {
        // Cancels each of the six tasks executed in start.
        editModeTask.cancel()
        loadAlbumTask.cancel()
        changeZoomLevelTask.cancel()
        saveAlbumTask.cancel()
        changeProjectTitleTask.cancel()
        trackUndoRedoStackTask.cancel()
    }

    override fun onRedoClicked() {
        viewModel.redo()?.let { restoreSnapshot(it) }
    }

    override fun attachView(ui: AlbumEditorView) {
        super.attachView(ui)
        val fragment = ui as Fragment
        // Both view models are scoped to the R.id.graph_album_editor nav graph, so they outlive
        // this fragment's view and are shared with the zoom screens, the cover text and the review.
        viewModel = fragment.navGraphViewModels<AlbumEditorViewModel>(R.id.graph_album_editor).value
        // Passes the page the editor should open on.
        viewModel.initialize(initialPage)
        // Shares the same nav graph scope as viewModel, so results posted by the cover text box
        // screen reach this presenter.
        changeProjectTitleResultViewModel = fragment.navGraphViewModels<ResultViewModel<EditCoverTextBoxResult>>(R.id.graph_album_editor).value
    }

    /**
     * Each emission is a (undo stack size, redo stack size) pair, which is forwarded to
     * updateUndoRedoState.
     */
    private fun createTrackUndoRedoStackTask() = ObservableTask<Pair<Int, Int>, Unit>(
        "AlbumEditorFragmentPresenter_taskTrackUndoRedoStackSize",
        null,
        creator = { viewModel.undoRedoSizeChanges },
        onSuccess = { (undoStackSize, redoStackSize) ->
            updateUndoRedoState(undoStackSize, redoStackSize)
        },
        onError = null
    )

    /**
     * It performs the saving operation using [AlbumLoaderInteractor]
     */
    private fun createSaveAlbumTask() = ObservableTask<Pair<Album?, Throwable?>, Observable<Album>>(
        "AlbumEditorFragmentPresenter_saveAlbum",
        null,
        creator = { saveAlbum ->
            saveAlbumInteractor.execute(AlbumLoaderInteractor.Params(saveAlbum))
                .observeOn(AndroidSchedulers.mainThread())
        },
        onSuccess = { (album, error) ->
            if (error != null) {
                logger.error(error, "Failed to save album")
            }

            handleSavedAlbum(album)
        },
        onError = {
            handleSavedAlbum(null)
            logger.error(it, "Failed to save album")
        }
    )

    /**
     * Emits one (album, layouts, dirty) triple; a failure is passed to handleLoadedAlbum as its
     * error.
     */
    private fun createLoadAlbumTask() = AsyncTask<Triple<Album, List<Layout>, Boolean>, Long>(
        "AlbumEditorFragmentPresenter_loadAlbum",
        null,
        creator = { loadId ->
            loadAlbumInteractor.execute(AlbumLayoutInteractor.Params(loadId))
                .observeOn(AndroidSchedulers.mainThread())
        },
        onSuccess = { (album, layouts, dirty) ->
            handleLoadedAlbum(album, layouts, dirty, null)
        },
        onError = {
            handleLoadedAlbum(null, null, null, it)
            logger.error(it, "Failed to load album")
        }
    )

    private fun createEditModeTask() = ObservableTask<AlbumEditorMode, Unit>(
        "AlbumEditorFragmentPresenter_changeEditMode",
        null,
        creator = { viewModel.modeChanges },
        onSuccess = {
            view.setToolbarVisible(it == AlbumEditorMode.UNDO_REDO)
        },
        onError = {
            logger.error(it, "Failed to change mode")
        }
    )

    private fun createChangeZoomLevelTask() = ObservableTask<AlbumZoomLevel, Unit>(
        "AlbumEditorFragmentPresenter_changeZoomLevel",
        null,
        creator = { viewModel.zoomLevelChanges.observeOn(AndroidSchedulers.mainThread()) },
        onSuccess = {
            view.showZoomLevel(it)
        },
        onError = {
            logger.error(it, "Failed to change zoom level")
        }
    )

    private fun createChangeProjectTitleTask() = ObservableTask<EditCoverTextBoxResult, Unit>(
        "AlbumEditorFragmentPresenter_changeTextCover",
        null,
        creator = { changeProjectTitleResultViewModel.results },
        onSuccess = ::handleProjectTextUpdatedResult,
        onError = { logger.error(it, "Failed to change the text cover") }
    )

    /**
     * Restore all the snapshot into current.
     */
    private fun restoreSnapshot(snapshot: UndoRedoChange<AlbumZoomLevel, Album>) {
        // Throws if the snapshot has no page. The snapshot's album is saved through saveProduct
        // like any other edit.
        viewModel.page = snapshot.page!!
        viewModel.saveProduct(snapshot.entity)
        // The zoom changes only when the snapshot was taken at MULTIPLE_PAGES and the current
        // level differs; a snapshot at any other level leaves the zoom as it is.
        if (snapshot.level == AlbumZoomLevel.MULTIPLE_PAGES && snapshot.level != getZoomLevel()) {
            onZoomLevelChanged(snapshot.level)
        }
    }

    private fun isEditing(): Boolean {
        return viewModel.editMode != AlbumEditorMode.NONE
    }

    private fun updateUndoRedoState(undoStackSize: Int, redoStackSize: Int) {
        // For example, sizes (2, 0) give true, true, false, and sizes (0, 0) give false for all
        // three.
        view.setPageControls(undoStackSize != 0 || redoStackSize != 0, undoStackSize > 0, redoStackSize > 0)
    }

    private fun getZoomLevel() = viewModel.zoomLevel

    private fun showReview() {
        // Both product and layouts must be set, otherwise these !! throw; handleLoadedAlbum sets
        // both.
        val album = viewModel.product!!
        val layouts = viewModel.layouts!!
        // launchWhenCreated runs the block once the view's lifecycle is at least CREATED. The
        // price is calculated in a suspend call before the mode is reset and the review opens.
        view.lifecycle.coroutineScope.launchWhenCreated {
            val price = priceCalculator.calculateAlbumTotalPrice(album, layouts)
            viewModel.editMode = AlbumEditorMode.NONE
            view.showLoading(false)
            router.navigate(
                AlbumEditorFragmentDirections.toAlbumReview(
                    albumId = albumId,
                    isAddedToCart = viewModel.dirty == true,
                    price = price.toFloat(),
                    reviewMode = ProductReviewMode.REVIEW_CART,
                    haveToReviewLastPage = viewModel.firstLoad
                )
            )
        }
    }

    /**
     * Switches to finishing the [Album], substituting a blank cover text with the default one.
     */
    private fun startFinishingAlbum(album: Album) {
        // Must be set before saveProduct, so that handleSavedAlbum sees FINISHING_ALBUM when the
        // save result arrives and opens the review. The loading indicator stays on until the
        // review opens or the save fails.
        viewModel.editMode = AlbumEditorMode.FINISHING_ALBUM
        viewModel.saveProduct(album.withDefaultCoverText())
        view.showLoading(true)
    }

    private fun handleSavedAlbum(album: Album?) {
        // A null album is not stored, so product keeps its last value after a failed save.
        if (album != null) viewModel.product = album
        // A failed save during finishing returns to NONE and hides the loading indicator. A
        // successful save during finishing opens the review. Any other save needs nothing more.
        when {
            album == null -> {
                /* failed to save the album */
                if (viewModel.editMode == AlbumEditorMode.FINISHING_ALBUM) {
                    viewModel.editMode = AlbumEditorMode.NONE
                    view.showLoading(false)
                }
            }
            viewModel.editMode == AlbumEditorMode.FINISHING_ALBUM -> {
                showReview()
            }
            else -> Unit
        }
    }

    private fun handleLoadedAlbum(album: Album?, layouts: List<Layout>?, dirty: Boolean?, error: Throwable?) {
        when {
            /* failed to load the album */
            error != null -> {
                // The error is only logged; the view is not told and the view model keeps its
                // previous values.
                logger.error("Failed to load album: ${error.localizedMessage}")
            }
            album != null -> {
                viewModel.product = album
                viewModel.layouts = layouts
                viewModel.dirty = dirty
                // Runs after the loaded album is stored, so photos picked in the product creation
                // flow are merged into the album just loaded.
                applySelectedPhotos(album, layouts)
            }
            else -> Unit
        }
    }

    private fun handleProjectTextUpdatedResult(result: EditCoverTextBoxResult) {
        // Throws IllegalArgumentException if no album has been loaded.
        val album = requireNotNull(viewModel.product)
        when (result) {
            is EditCoverTextBoxResult.Success -> {
                // The layouts must be loaded, otherwise !! throws.
                val newAlbum = album.updateFixedTextStickerOnCover(result.text, result.fontName, result.color, textMetrics, viewModel.layouts!!)

                // While finishing, the new cover text leads straight into finishing; otherwise the
                // album is saved and edit mode ends.
                if (viewModel.editMode == AlbumEditorMode.FINISHING_ALBUM) {
                    startFinishingAlbum(newAlbum)
                } else {
                    viewModel.saveProduct(newAlbum)
                    viewModel.editMode = AlbumEditorMode.NONE
                }
            }
            is EditCoverTextBoxResult.Cancel -> {
                if (viewModel.editMode == AlbumEditorMode.FINISHING_ALBUM) {
                    // Cancelling during finishing still finishes, with the current album;
                    // withDefaultCoverText fills in a blank title.
                    startFinishingAlbum(album)
                } else {
                    viewModel.saveProduct(album)
                    viewModel.editMode = AlbumEditorMode.NONE
                }
            }
            else -> {
                // Any other result only leaves the edit mode, without a save.
                viewModel.editMode = AlbumEditorMode.NONE
            }
        }
    }

    // Adds the photos picked in the product creation flow to the album's photos (the flow hands back the album's own
    // with them), then clears them so they are added once.
    private fun applySelectedPhotos(album: Album, layouts: List<Layout>?) {
        val photos = selectPhotosViewModel.downloadedPhotos
        if (photos.isNotEmpty()) {
            // For example, album photos [a, b] plus picked [b, c] become [a, b, c]. If setPhotos
            // returns null, nothing is saved, but the picked photos are still cleared.
            AlbumEditorHelper.setPhotos(album, layouts, (album.photos + photos).distinct())?.let { viewModel.saveProduct(it) }
            selectPhotosViewModel.clearState()
        }
    }

    /**
     * The title is replaced by the sticker's text whenever that text is not blank, even if the
     * album already has a title. A blank text or a missing sticker gives
     * Config.defaultProjectName; for example, sticker "Summer" gives title "Summer", and sticker "
     * " gives the default.
     */
    private fun Album.withDefaultCoverText(): Album = copy(title = getFixedTextSticker()?.content?.takeIf { it.isNotBlank() } ?: Config.defaultProjectName)
}
