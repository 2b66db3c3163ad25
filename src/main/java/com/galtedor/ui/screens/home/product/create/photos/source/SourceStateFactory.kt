/*
 * Moves the source screen's state between a Bundle and SelectedPhotosStateImpl. Saving maps the
 * domain FileMetadata list to the parcelable UI type under ARG_SELECTED_PHOTOS. Restoring reads
 * that list back and maps it to domain objects. A fresh screen starts with an empty selection.
 */
package com.galtedor.ui.screens.home.product.create.photos.source

import android.os.Bundle
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.ui.model.filesystem.toDomain
import com.galtedor.ui.model.filesystem.toUi
import com.syrabex.android.mvp.ViewStateStorage

internal class SourceStateFactory : ViewStateStorage<SourcePresenter.SelectedPhotosState> {

    override fun getInitialState(): SourcePresenter.SelectedPhotosState = SelectedPhotosStateImpl()

    override fun restoreState(bundle: Bundle?): SourcePresenter.SelectedPhotosState? {
        // A null bundle gives null state. A bundle without the key throws at !!, so restoreState
        // expects a bundle that saveState wrote.
        return bundle?.let {
            SelectedPhotosStateImpl().apply {
                selectedPhotos = it.getParcelableArrayList<com.galtedor.ui.model.filesystem.FileMetadata>(
                    ARG_SELECTED_PHOTOS
                )!!.toDomain()
            }
        }
    }

    override fun saveState(state: SourcePresenter.SelectedPhotosState, bundle: Bundle) {
        // The mapped list is wrapped in an ArrayList because putParcelableArrayList only accepts
        // an ArrayList.
        bundle.putParcelableArrayList(ARG_SELECTED_PHOTOS, ArrayList(state.selectedPhotos.toUi()))
    }

    companion object {
        const val ARG_SELECTED_PHOTOS = "selectedPhotos"
    }

    class SelectedPhotosStateImpl : SourcePresenter.SelectedPhotosState {
        private val photos: MutableList<FileMetadata> = ArrayList()

        // Works on its own copy, so callers never share the backing list
        override var selectedPhotos: List<FileMetadata>
            get() = photos.toList()
            set(value) {
                // Clearing before adding makes each assignment replace the selection rather than
                // append to it.
                photos.clear()
                photos.addAll(value)
            }
    }
}
