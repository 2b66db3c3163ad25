/*
 * Saves and restores the pick-photos screen state through an Android Bundle: saveState converts
 * the domain photos to UI photos and stores them as a parcelable list, and restoreState reads that
 * list back, converts it to domain photos and loads it into a fresh PickStateImpl. getInitialState
 * supplies an empty PickStateImpl when nothing was saved.
 */
package com.galtedor.ui.screens.home.product.create.photos.pick

import android.os.Bundle
import com.galtedor.core.utils.replaceAllElements
import com.galtedor.domain.model.photo.Photo
import com.galtedor.ui.model.photo.toDomain
import com.galtedor.ui.model.photo.toUi
import com.galtedor.ui.screens.home.product.create.photos.pick.PickPhotosPresenterContract.PickPhotosState
import com.syrabex.android.mvp.ViewStateStorage
import com.galtedor.ui.model.photo.Photo as UiPhoto

class PickStateSaver : ViewStateStorage<PickPhotosState> {

    override fun getInitialState(): PickPhotosState = PickStateImpl()

    override fun restoreState(state: Bundle?): PickPhotosState? {
        // A null bundle means nothing was saved, so null is returned instead of an empty state.
        state ?: return null
        val restoredState = PickStateImpl()

        val previewPhotos = state.getParcelableArrayList<UiPhoto>(KEY_DOWNLOADED_PHOTOS)!!
        restoredState.setPhotos(previewPhotos.toDomain())

        return restoredState
    }

    override fun saveState(state: PickPhotosState, outState: Bundle) {
        val photos = state.photos
        outState.putParcelableArrayList(KEY_DOWNLOADED_PHOTOS, ArrayList(photos.toUi()))
    }

    class PickStateImpl : PickPhotosState {

        private val storedPhotos: MutableList<Photo> = ArrayList()
        override val photos: List<Photo>
            get() = storedPhotos.toList()

        fun setPhotos(value: List<Photo>) {
            storedPhotos.replaceAllElements(value)
        }
    }

    companion object {
        private const val KEY_DOWNLOADED_PHOTOS = "downloadedPhotos"
    }
}
