/*
 * Runs the photo-picking step of product creation. It keeps the user's file selection in a
 * PhotosSelectionViewModel, shows counts and enables Next as that selection changes, and hands the
 * selection to the shared creation view model on Next. attachView has to come first, because its
 * coroutine assigns the lateinit viewModel that every selection access reads. start then registers
 * the listener that redraws on each change, and stop removes it. Back and Next compare the
 * selection with the product's current photos to choose between leaving, asking to discard, or
 * going on to autofill.
 */
package com.galtedor.ui.screens.home.product.create.photos.pick

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.galtedor.core.log.LogManager
import com.galtedor.core.utils.toPixels
import com.galtedor.data.repository.galtedor.settings.SettingsDataSource
import com.galtedor.domain.interactor.photos.AddCameraShotToGalleryInteractor
import com.galtedor.domain.interactor.photos.AddCameraShotToGalleryInteractor.Params
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.product.ProductType
import com.galtedor.ui.model.common.Size
import com.galtedor.ui.model.photos.PhotoSource
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.product.create.ProductCreationMode
import com.galtedor.ui.screens.home.product.create.ProductCreationPresenter
import com.galtedor.ui.screens.home.product.create.selection.PhotosSelectionViewModel
import com.galtedor.ui.screens.home.product.create.selection.SelectionCallbacks
import com.galtedor.ui.screens.home.product.create.thumbnail.FileSelectionController
import com.galtedor.ui.utils.tasks.AsyncTask
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File

class PickPhotosPresenter(
        mode: ProductCreationMode,
        localSettingsCoroutinesRepository: SettingsDataSource,
        private val loadCameraShotFileMetadataInteractor: AddCameraShotToGalleryInteractor,
        router: HomeRouter
) : ProductCreationPresenter<PickPhotosScreen, PickPhotosPresenterContract.PickPhotosState, HomeRouter>(
        mode, localSettingsCoroutinesRepository, router
), PickPhotosPresenterContract, LifecycleObserver {

    private val logger = LogManager.instance.get("PickPhotosPresenter")

    /**
     * This is assigned asynchronously by setupViewModel once the screen reaches CREATED. Reading
     * selection before that throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: PhotosSelectionViewModel

    /**
     * The listener is registered in start and removed in stop, so selection changes redraw the
     * counts only while the presenter is started.
     */
    private val providerListener = object : FileSelectionController.SelectionListener {
        override fun onSelectionChanged(provider: FileSelectionController) {
            updateUi()
        }
    }

    /**
     * This is the success handler of the camera-shot task. It adds the loaded file to the
     * selection and redraws the counts.
     */
    private fun addCameraShot(fileMetadata: FileMetadata) {
        selection.select(fileMetadata)
        updateUi()
    }

    /**
     * Both sides are compared as sets, so order and duplicates do not count. For example, picking
     * the product's current photos (matched by origin) in another order is not a change. With no
     * current photos, any non-empty selection is a change.
     */
    private fun hasUnsavedChanges(): Boolean {
        val selected = selection.selectedFiles.toSet()
        val currentPhotos = creationViewModel.currentProductPhotos.orEmpty().map { it.origin }.toSet()
        return selected != currentPhotos
    }

    /**
     * The task takes a File, loads its metadata through the interactor, and switches to the main
     * thread before adding the file to the selection. Errors are only logged.
     */
    private fun createLoadCameraShotMetadataTask(): AsyncTask<FileMetadata, File> {
        return AsyncTask(
                "PickPhotosPresenter_loadCameraShotMetadata",
                null,
                { data: File ->
                    loadCameraShotFileMetadataInteractor.execute(Params(data))
                            .observeOn(AndroidSchedulers.mainThread())
                },
                { fileMetadata: FileMetadata ->
                    addCameraShot(fileMetadata)
                },
                { error: Throwable ->
                    logger.error(error, "Failed to load camera shot file metadata")
                }
        )
    }

    private val selection: SelectionManager
        get() = viewModel.selectionState

    private fun setupViewModel(ui: PickPhotosScreen) = ui.lifecycleScope.launchWhenCreated {
        viewModel = ViewModelProvider(ui as Fragment).get(PhotosSelectionViewModel::class.java)
        // Products other than single prints use a fixed default canvas size.
        val canvasSize = (if (productType == ProductType.SINGLE_PRINT) {
            creationViewModel.sizeSetting?.let {
                Size(widthInMm = it.width, heightInMm = it.height)
            }
        } else null) ?: Size(2.48031f.toPixels().toInt(), 1.185039f.toPixels().toInt())

        logger.debug("Using canvas size: $canvasSize")
        // The view model is seeded with the maximum count and the creation view model's earlier
        // selection.
        viewModel.initialize(getMaximumPhotosCount(), creationViewModel.selectedPhotos, canvasSize)
        viewModel.callbacks = object : SelectionCallbacks {
            override fun onOpenDirectory(photoSource: PhotoSource, item: FileMetadata) {
                ui.onPhotoAdded(photoSource, item)
            }

            override fun onSelectionLimitReached() {
                ui.showPhotoSelectionEnd()
            }
        }
    }

    /**
     * Next is enabled whenever at least one photo is picked, even below the minimum. Example in
     * CREATE: with a minimum of 3 and 1 picked, remaining is 2 and Next is still on. A minimum of
     * 0 always gives a remaining of 0.
     */
    private fun updateUi() = ui.lifecycleScope.launchWhenCreated {
        val photosCount = selection.selectedCount
        ui.setNextEnabled(photosCount > 0)

        val minimumCount = getMinimumPhotosCount()
        val maximumCount = getMaximumPhotosCount()
        val hasMinimumCount = photosCount >= minimumCount

        when (mode) {
            ProductCreationMode.CREATE -> {
                val remaining: Int

                if (minimumCount > 0 && photosCount < minimumCount) {
                    remaining = minimumCount - photosCount
                } else {
                    remaining = 0
                }
                ui.showPhotoCounts(photosCount > 0, mode, hasMinimumCount, productType, remaining, minimumCount, maximumCount)
            }

            // Edit modes always show a remaining count of 0. Modes not listed here leave the
            // counts display untouched.
            ProductCreationMode.EDIT_ALBUM,
            ProductCreationMode.EDIT_SINGLE_PRINT -> {
                ui.showPhotoCounts(photosCount > 0, mode, hasMinimumCount, productType, 0, minimumCount, maximumCount)
            }
            else -> Unit
        }
    }

    init {
        // The task is built here but not kept.
        createLoadCameraShotMetadataTask()
    }

    /**
     * Any back stack entry closes the screen. At zero entries, the presenter leaves directly when
     * nothing changed and otherwise asks the user whether to discard.
     */
    override fun onBackStackChanged(backStackCount: Int) {
        when {
            backStackCount > 0 -> ui.closeScreen()
            !hasUnsavedChanges() -> router.goBack()
            else -> ui.showDiscardDialog()
        }
    }

    override fun attachView(ui: PickPhotosScreen) {
        super.attachView(ui)
        setupViewModel(ui)
    }

    override fun onPhotoClicked(photo: FileMetadata) {
        ui.showSelection(photo, selection.selectedFiles, creationViewModel.inUsePhotos)
    }

    override fun onNextPressed() {
        // The selection is saved before branching, so both the autofill screen and the start
        // screen see it. Edit modes with no change pop back to the mode's start fragment. CREATE
        // always goes on to autofill.
        creationViewModel.selectedPhotos = selection.selectedFiles
        if (mode != ProductCreationMode.CREATE && !hasUnsavedChanges()) {
            router.popBackStack(mode.startFragmentId)
        } else {
            router.navigateUsingNavController(ActionPickPhotosFragmentDirections.toAutofillFragment(mode))
        }
    }

    /**
     * This method never selects. A photo already in use is left as it is and false is returned.
     * Otherwise deselect is called and true is returned, even if the photo was not selected.
     */
    override fun togglePhoto(photo: FileMetadata): Boolean {
        val inUse = creationViewModel.inUsePhotos.contains(photo)
        if (!inUse) {
            selection.deselect(photo)
            return true
        }
        return false
    }

    override fun onChildFragmentsChanged(childFragments: Int) {
        // Navigation is only hidden here, once the last child fragment is gone. This presenter
        // never shows it again.
        if (childFragments == 0) {
            ui.setNavigationVisible(false)
        }
    }

    override fun onBackPressed() {
        router.goBack()
    }

    override fun start() {
        super.start()
        // The screen receives the selection object itself, so the view and the presenter work on
        // the same state.
        ui.attachProvider(selection)
        selection.addListener(providerListener)
        updateUi()
    }

    override fun stop() {
        super.stop()
        selection.removeListener(providerListener)
    }
}
