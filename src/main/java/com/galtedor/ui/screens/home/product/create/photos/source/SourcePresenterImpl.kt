/*
 * Keeps the selected photos in a private list. The list is filled from restored state and handed
 * out when state is saved, and nothing else in this presenter changes it. Back presses refresh
 * settings through the router and always return true.
 */
package com.galtedor.ui.screens.home.product.create.photos.source

import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.product.create.photos.source.SourcePresenter.SelectedPhotosState

class SourcePresenterImpl(router: HomeRouter) :
    BaseMvpPresenter<SourceView, SelectedPhotosState, HomeRouter>(router), SourcePresenter {

    private val selectedPhotos: MutableList<FileMetadata> = ArrayList()

    override fun onBackPressed(): Boolean {
        router.refreshSettings()
        return true
    }

    override fun restoreViewState(viewState: SelectedPhotosState?) {
        super.restoreViewState(viewState)
        // A null state leaves the current selection untouched.
        viewState?.let {
            // Clearing first makes a restore a full replacement. Restoring twice does not
            // duplicate the photos.
            selectedPhotos.clear()
            selectedPhotos.addAll(it.selectedPhotos)
        }
    }

    override fun saveViewState(viewState: SelectedPhotosState) {
        super.saveViewState(viewState)
        // The live list is passed here. The setter of SelectedPhotosStateImpl copies it, so later
        // changes to this list do not reach the saved state.
        viewState.selectedPhotos = selectedPhotos
    }
}
