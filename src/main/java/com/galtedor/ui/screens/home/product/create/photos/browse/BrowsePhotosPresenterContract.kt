/*
 * Declares what the photo browsing screen calls on its presenter and what the presenter keeps in
 * saved state. BrowsePhotosState carries the pagination cursor, the last load error and the
 * initial-load flag across a rebuild, but not the loaded photos. The methods cover access changes,
 * paging and refreshing, and the clicks, toggles and multi-picks that the presenter forwards to
 * the shared selection.
 */
package com.galtedor.ui.screens.home.product.create.photos.browse

import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.filesystem.FilesystemPaginationInfo
import com.galtedor.ui.model.photos.PhotoSource
import com.galtedor.ui.screens.base.MvpPresenter

interface BrowsePhotosPresenterContract: MvpPresenter<BrowsePhotosView, BrowsePhotosPresenterContract.BrowsePhotosState> {

    interface BrowsePhotosState: MvpPresenter.MvpState {

        fun getPaginationInfo(): FilesystemPaginationInfo?

        fun getLoadError(): Throwable?

        fun isInitialLoadStarted(): Boolean

        fun setLoadError(error: Throwable?)

        fun setPaginationInfo(paginationInfo: FilesystemPaginationInfo?)

        fun setInitialLoadStarted(initialLoadStarted: Boolean)
    }

    fun onViewReady()

    fun onBackPressed(): Boolean

    fun loadNextPage()

    fun refreshPhotos()

    /**
     * A null error, the default, means access was granted.
     */
    fun photoSourceAccessUpdated(photoSource: PhotoSource, error: Throwable? = null)

    fun isAllLoaded(): Boolean

    fun onPhotoClicked(item: FileMetadata)

    fun onPhotosSelected(photos: List<FileMetadata>)

    fun onPhotoToggled(item: FileMetadata, selected: Boolean)

    fun onPhotosChosen(photos: List<FileMetadata>)

    fun onPullToRefresh()

    fun isLoading(): Boolean

    fun onItemSelected(fileMetadata: FileMetadata)

    fun onPhotoAdded(fileMetadata: FileMetadata)
}
