/*
 * Lists what the photo browsing presenter asks of its screen. This covers switching between grid,
 * empty, error and access states, showing login or permission prompts per source, filling the list
 * either as a flat photo list or as folders and files, and setting up selection. The presenter
 * also fetches a shared selection fragment through getAttachedObject, which must return a
 * Fragment.
 */
package com.galtedor.ui.screens.home.product.create.photos.browse

import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.ui.model.common.Size
import com.galtedor.ui.model.photos.PhotoSource
import com.galtedor.ui.screens.base.MvpView
import com.galtedor.ui.screens.home.product.create.thumbnail.FileSelectionController

interface BrowsePhotosView: MvpView {

    fun showEmptyState()

    fun showPhotosForSelection(photos: List<FileMetadata>)

    fun showPhotoGrid()

    /**
     * Either list may be null when no item of that kind was loaded.
     */
    fun showFoldersAndFiles(folders: List<FileMetadata>?, files: List<FileMetadata>?)

    fun setLoadMoreVisible(loadMoreVisible: Boolean)

    fun setSelectionCallbacks(selectionCallbacks: FileSelectionController?)

    fun setEmptyStateVisible(emptyStateVisibleVisible: Boolean)

    fun configureSelection(showFolders: Boolean, isMultiSelect: Boolean, size: Size?)

    fun <T : Any> getAttachedObject(clz: Class<T>): T?

    fun showInstagramLoginPrompt()

    fun setInstagramLoginPending(pending: Boolean)

    fun showFacebookLoginPrompt()

    fun showDropboxLoginPrompt()

    fun showSourceUnauthorized(photoSource: PhotoSource)

    fun showStoragePermissionPrompt()

    fun openPhotoPreview(item: FileMetadata)

    fun showError(error: Throwable)

    fun showSourceAuthorized(photoSource: PhotoSource)

    fun setFolderTitle(title: String?)

    fun showLowResolutionWarning(fileMetadata: FileMetadata)

    fun setPhotos(photos: List<FileMetadata>?)

}
