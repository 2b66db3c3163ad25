/*
 * Drives a screen that browses photos from one source (Facebook, Dropbox, Instagram or the device
 * gallery), loading them page by page and passing picks to a shared selection view model. Every
 * load runs on one reusable CoroutineTask. Its result reaches applyLoadedPhotos, which merges it
 * into the photos list and the pagination cursor before pushPhotosToView and updateView redraw the
 * screen. Access is checked per source at each step; when it is missing the presenter clears its
 * data and shows a login or permission prompt. attachView must run before start, because start and
 * most handlers use the selection view model it fetches.
 */
package com.galtedor.ui.screens.home.product.create.photos.browse

import android.Manifest
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.galtedor.app.filesystem.FilesystemSource
import com.galtedor.social.account.dropbox.DropboxAccount
import com.galtedor.social.account.facebook.FacebookAccount
import com.galtedor.social.account.instagram.InstagramAccount
import com.galtedor.core.log.LogManager
import com.galtedor.device.utils.PermissionChecker
import com.galtedor.domain.interactor.photos.LoadPhotosInteractor
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.filesystem.FilesystemPaginationInfo
import com.galtedor.domain.model.pagination.PaginatedData
import com.galtedor.ui.model.photos.PhotoSource
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.product.create.selection.PhotoSelectionMarker
import com.galtedor.ui.screens.home.product.create.selection.PhotosSelectionViewModel
import com.galtedor.ui.screens.home.product.create.thumbnail.FileSelectionController
import com.galtedor.ui.utils.tasks.CoroutineTask

class BrowsePhotosPresenter(private val photoSource: PhotoSource,
                            private val rootFolder: FileMetadata?,
                            private val facebookAccount: FacebookAccount,
                            private val dropboxAccount: DropboxAccount,
                            private val instagramAccount: InstagramAccount,
                            private val runtimePermissionsChecker: PermissionChecker,
                            private val repository: FilesystemSource,
                            private val loadPhotosInteractor: LoadPhotosInteractor,
                            router: HomeRouter
                            ) : BaseMvpPresenter<BrowsePhotosView, BrowsePhotosPresenterContract.BrowsePhotosState, HomeRouter>(router), BrowsePhotosPresenterContract {

    ////////////////////////////////////////////////////////////
    // Constants
    ////////////////////////////////////////////////////////////

    companion object {
        /**
         * Gallery access counts as available only while this read permission is granted; see
         * isSourceAvailable.
         */
        private val STORAGE_PERMISSIONS = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    ////////////////////////////////////////////////////////////
    // Attributes
    ////////////////////////////////////////////////////////////

    private val logger = LogManager.instance.get("BrowsePhotosPresenter")
    /**
     * Items loaded so far, files and folders alike, in arrival order. They are not part of the
     * saved state, so a restored presenter starts with an empty list and refreshPhotos reloads it.
     */
    private val photos = mutableListOf<FileMetadata>()
    /**
     * Cursor for the next page; reloadPhotos and resetIfSourceUnavailable set it back to null, and
     * loadNextPage passes it on as it is.
     */
    private var paginationInfo: FilesystemPaginationInfo? = null
    private var loadError: Throwable? = null
    /**
     * Stays true until the first load succeeds or fails, holding back the empty state and the
     * all-loaded answer in the meantime.
     */
    private var firstLoadPending = true
    /**
     * Saved and restored with the view state; only resetIfSourceUnavailable with retry sets it, so
     * that path prompts for access once.
     */
    private var initialLoadStarted = false
    /**
     * Set when the Instagram prompt is shown and cleared when an Instagram access update arrives;
     * updateView passes it to the view.
     */
    private var instagramLoginPending = false

    /**
     * One task serves first loads, next pages and reloads. Callers check isRunning before starting
     * it, and reloadPhotos cancels it first.
     */
    private val photosTask = createLoadPhotosTask()
    /**
     * Set in attachView; any use before that throws, and start, updateView and the low-resolution
     * check all use it.
     */
    private lateinit var selectPhotosHandler: PhotosSelectionViewModel

    /**
     * On a repository change, reloads the photos, but clears the list at once only if the
     * repository reports itself available; otherwise the old items stay until the new first page
     * replaces them.
     */
    private val repositoryListener = object : FilesystemSource.Listener {
        override fun onChanged(repository: FilesystemSource) {
            reloadPhotos(repository.isAvailable)
        }
    }

    ////////////////////////////////////////////////////////////
    // Presenter overrides
    ////////////////////////////////////////////////////////////

    override fun onPullToRefresh() {
        // Ignored while a load runs, so a pull never cancels a page in flight.
        if (!this.photosTask.isRunning()) {
            reloadPhotos(clear = true)
        }
    }

    override fun isLoading() = photosTask.isRunning()

    /**
     * A low-resolution photo shows a warning instead of being added to the selection.
     */
    override fun onItemSelected(item: FileMetadata) {
        if (isLowResolutionPhoto(item))
            requireUi().showLowResolutionWarning(item)
        else
            selectPhotosHandler.onItemClick(photoSource, item)
    }

    /**
     * Only the cursor, the error and the flag come back; the photo list does not.
     */
    override fun restoreViewState(savedViewState: BrowsePhotosPresenterContract.BrowsePhotosState?) {
        super.restoreViewState(savedViewState)
        savedViewState?.let { viewState ->
            paginationInfo = viewState.getPaginationInfo()
            loadError = viewState.getLoadError()
            initialLoadStarted = viewState.isInitialLoadStarted()
        }
    }

    override fun saveViewState(state: BrowsePhotosPresenterContract.BrowsePhotosState) {
        super.saveViewState(state)
        state.setPaginationInfo(paginationInfo)
        state.setLoadError(loadError)
        state.setInitialLoadStarted(initialLoadStarted)
    }

    override fun onPhotoAdded(photo: FileMetadata) {
        selectPhotosHandler.onItemClick(photoSource, photo)
    }

    ////////////////////////////////////////////////////////////
    // BaseMvpPresenter lifecycle callback methods
    ////////////////////////////////////////////////////////////

    override fun attachView(ui: BrowsePhotosView) {
        super.attachView(ui)
        // The view must return a Fragment for the marker; the cast throws on null or on any other
        // type. The view model is scoped to that fragment, so every screen using the same fragment
        // shares one selection.
        val photosSelectionFragment = ui.getAttachedObject(PhotoSelectionMarker::class.java) as Fragment
        this.selectPhotosHandler = ViewModelProvider(photosSelectionFragment).get(PhotosSelectionViewModel::class.java)
    }

    /**
     * Pushes any photos still held in memory before the listener is added, so a restarted view
     * shows the cached list at once.
     */
    override fun start() {
        super.start()
        requireUi().setSelectionCallbacks(getSelectionCallbacks())
        pushPhotosToView()
        repository.addListener(repositoryListener)
        updateView()
    }


    /**
     * Detaches the listener and the selection callbacks, then cancels any load in flight.
     */
    override fun stop() {
        super.stop()
        repository.removeListener(repositoryListener)
        requireUi().setSelectionCallbacks(null)
        photosTask.cancel()
    }

    ////////////////////////////////////////////////////////////
    // BrowsePhotosPresenterContract method overrides
    ////////////////////////////////////////////////////////////

    override fun onViewReady() {
        // Only prompts for access; it starts no load.
        if (!isSourceAvailable()) {
            requestSourceAccess()
        }
    }

    override fun onBackPressed(): Boolean {
        router.refreshSettings()
        return true
    }

    /**
     * The second value is the first-load flag: when the list is empty, applyLoadedPhotos replaces
     * the list instead of appending to it.
     */
    override fun loadNextPage() {
        if(!photosTask.isRunning()) {
            photosTask.start(Pair(paginationInfo, photos.isEmpty()))
        }
    }

    override fun refreshPhotos() {
        resetIfSourceUnavailable(false)
        // A reload is needed when no load runs and the cursor or the photos are missing. For
        // example, after a restore the cursor is back but the list is empty, so this is true.
        val shouldReload = !((paginationInfo != null && photos.isNotEmpty()) || photosTask.isRunning())
        if (isSourceAvailable() && shouldReload) {
            reloadPhotos(false)
        } else if (PhotoSource.GALLERY == photoSource && !photosTask.isRunning()) {
            reloadPhotos(repository.isAvailable)
        }
    }

    /**
     * Updates for other sources are ignored. On success the source reloads from scratch; on
     * failure the error is stored and updateView shows it.
     */
    override fun photoSourceAccessUpdated(photoSource: PhotoSource, error: Throwable?) {
        if (this.photoSource == photoSource) {
            if (photoSource == PhotoSource.INSTAGRAM) {
                instagramLoginPending = false
                updateView()
            }
            if (error == null) requireUi().showSourceAuthorized(photoSource)
            resetIfSourceUnavailable(false)
            if (error == null) {
                reloadPhotos(true)
            } else {
                loadError = error
                updateView()
            }
        }
    }

    /**
     * An unavailable source or a stored error counts as fully loaded, so paging stops. With a
     * cursor, hasMore decides; before any cursor exists, the answer is true only once the first
     * load has finished and nothing is running.
     */
    override fun isAllLoaded() = if (isSourceAvailable() && loadError == null) {
        val pagination = paginationInfo
        if (pagination != null) {
            !pagination.hasMore()
        } else {
            !firstLoadPending && !photosTask.isRunning()
        }
    } else {
        true
    }!!


    /**
     * Unlike onItemSelected, a normal click opens a preview rather than changing the selection.
     */
    override fun onPhotoClicked(item: FileMetadata) {
        if (isLowResolutionPhoto(item)) {
            requireUi().showLowResolutionWarning(item)
        } else {
            requireUi().openPhotoPreview(item)
        }
    }

    override fun onPhotosSelected(photos: List<FileMetadata>) {
        selectPhotosHandler.onSectionClick(photoSource, photos)
    }

    override fun onPhotoToggled(item: FileMetadata, selected: Boolean) {
        selectPhotosHandler.onItemSelectionChanged(photoSource, item, selected)
    }


    override fun onPhotosChosen(photos: List<FileMetadata>) {
        // If any chosen photo is low resolution, the whole list goes back to the view for picking
        // one by one; otherwise all are added at once.
        val containLowPhotos = photos.any { isLowResolutionPhoto(it) }
        if (containLowPhotos) {
            requireUi().showPhotosForSelection(photos)
        } else {
            selectPhotosHandler.onSectionClick(photoSource, photos)
        }
    }

    ////////////////////////////////////////////////////////////
    // BrowsePhotosPresenter helper methods
    ////////////////////////////////////////////////////////////

    private fun updateView() {
        if (hasUi()) {
            requireUi().setFolderTitle(rootFolder?.name)
            // Folder picking is always shown for Dropbox, and for other non-Instagram sources only
            // when no root folder is set. For example, Instagram with no root folder gives false.
            val showFolderSelection =
                    (rootFolder == null && photoSource != PhotoSource.INSTAGRAM) || (photoSource == PhotoSource.DROPBOX)
            requireUi().configureSelection(showFolderSelection, photoSource == PhotoSource.GALLERY, this.selectPhotosHandler.size)
            loadError?.let {
                requireUi().showError(it)
            } ?: if (!isSourceAvailable()) {
                requireUi().showSourceUnauthorized(photoSource)
            } else if (photos.isEmpty() && !firstLoadPending) {
                requireUi().showEmptyState()
            } else {
                requireUi().showPhotoGrid()
                requireUi().setLoadMoreVisible(isPageFull())
            }
            requireUi().setInstagramLoginPending(instagramLoginPending)
        }
    }


    /**
     * Inside a folder of a non-Dropbox source the list is flat; at the top level or on Dropbox it
     * is split into folders and files.
     */
    private fun pushPhotosToView() {
        if (hasUi()) {
            if (this.rootFolder != null && this.photoSource != PhotoSource.DROPBOX) {
                requireUi().setPhotos(this.photos)
            } else {
                // A missing group is null, not empty. For example, a list with no directories
                // passes null as the folders.
                val sortMap = photos.groupBy { it.isDir }
                requireUi().showFoldersAndFiles(sortMap[true], sortMap[false])
            }
        }
    }


    /**
     * Load-more applies only to flat lists and to Instagram, once 50 or more items have loaded.
     * For example, 50 gallery photos inside a folder give true, and any Dropbox list gives false.
     */
    private fun isPageFull() = if ((this.rootFolder != null && this.photoSource != PhotoSource.DROPBOX) || this.photoSource == PhotoSource.INSTAGRAM) {
        photos.size >= 50
    } else {
        false
    }

    private fun getSelectionCallbacks(): FileSelectionController {
        return selectPhotosHandler.selectionState
    }

    /**
     * On success, a first load replaces the list, later pages append to it, and the cursor moves
     * to the page's value. On failure, only the error is kept.
     */
    private fun applyLoadedPhotos(content: PaginatedData<FileMetadata, FilesystemPaginationInfo>?, firstLoad: Boolean?, error: Throwable?) {
        if (content != null) {
            // firstLoad is non-null whenever content is, because both come from the task's success
            // callback.
            if (firstLoad!!) {
                this.photos.clear()
            }
            photos.addAll(content.content)
            this.paginationInfo = content.paginationInfo
            if (hasUi() && content.content.isEmpty()) {
                requireUi().setEmptyStateVisible(false)
            }
            pushPhotosToView()
        } else {
            loadError = error
        }
        // Cleared on success and on failure alike, so the empty state and isAllLoaded can proceed.
        this.firstLoadPending = false
        updateView()
    }


    /**
     * The work lambda runs the interactor with the root folder, the repository and the cursor, and
     * carries the first-load flag beside the result. Success and failure both end in
     * applyLoadedPhotos.
     */
    private fun createLoadPhotosTask() = CoroutineTask<Pair<PaginatedData<FileMetadata, FilesystemPaginationInfo>, Boolean>, Pair<FilesystemPaginationInfo?, Boolean>>({ params ->
        LoadPhotosInteractor.Params(rootFolder, repository, params.first).let {
            Pair(loadPhotosInteractor.run(it), params.second)
        }
    }, {
        applyLoadedPhotos(it.first, it.second, null)
    }, {
        logger.error(it, "Failed to load photos")
        applyLoadedPhotos(null, null, it)
    })


    /**
     * Does nothing without access. Otherwise it cancels any running load and starts a first-page
     * load with a null cursor, so the result replaces the list. clear decides only whether old
     * items vanish now or when the page arrives.
     */
    private fun reloadPhotos(clear: Boolean) {
        if (isSourceAvailable()) {
            photosTask.cancel()
            if (clear) this.photos.clear()
            this.paginationInfo = null
            loadError = null
            photosTask.start(Pair(null, true))
            pushPhotosToView()
            updateView()
            // The empty state shows only if nothing remains on screen while the first page loads.
            requireUi().setEmptyStateVisible(this.photos.isEmpty())
        }
    }

    /**
     * Drops all loaded data when access is gone; with retry it also prompts, but only once,
     * guarded by initialLoadStarted.
     */
    private fun resetIfSourceUnavailable(retry: Boolean) {
        val sourceAvailable = isSourceAvailable()
        if (!sourceAvailable) {
            photos.clear()
            paginationInfo = null
            loadError = null
        }
        if (!sourceAvailable && retry && !initialLoadStarted) {
            this.initialLoadStarted = true
            requestSourceAccess()
        }
    }

    /**
     * Checked on every call, so a login or permission change takes effect at the next action.
     */
    private fun isSourceAvailable() = when (photoSource) {
        PhotoSource.FACEBOOK -> facebookAccount.isActive
        PhotoSource.DROPBOX -> dropboxAccount.isActive
        PhotoSource.INSTAGRAM -> instagramAccount.isActive
        PhotoSource.GALLERY -> runtimePermissionsChecker.hasPermissions(STORAGE_PERMISSIONS)
    }

    private fun requestSourceAccess() {
        when (photoSource) {
            PhotoSource.FACEBOOK -> requireUi().showFacebookLoginPrompt()
            PhotoSource.DROPBOX -> requireUi().showDropboxLoginPrompt()
            PhotoSource.INSTAGRAM -> {
                instagramLoginPending = true
                requireUi().showInstagramLoginPrompt()
            }
            PhotoSource.GALLERY -> requireUi().showStoragePermissionPrompt()
        }
    }

    /**
     * Folders and files without image info are never low resolution. A photo that is already
     * selected is not flagged either, so it can be handled without the warning.
     */
    private fun isLowResolutionPhoto(fileMetadata: FileMetadata): Boolean {
        return if (fileMetadata.isDir) {
            false
        } else {
            fileMetadata.mediaInfo?.imageInfo?.let {
                // Resolution is judged against the selection's target size.
                it.isLowResolution(selectPhotosHandler.size) && !selectPhotosHandler.selectionState.isSelected(fileMetadata)
            } ?: false
        }
    }
}
