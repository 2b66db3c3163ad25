/*
 * Declares the events a picking screen forwards to its presenter: back stack, back and Next, photo
 * taps and toggles. It also declares the presenter's state type, which exposes a list of photos.
 */
package com.galtedor.ui.screens.home.product.create.photos.pick

import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.photo.Photo
import com.galtedor.ui.screens.base.MvpPresenter

interface PickPhotosPresenterContract : MvpPresenter<PickPhotosScreen, PickPhotosPresenterContract.PickPhotosState> {

    fun onBackStackChanged(backStackCount: Int)

    fun onPhotoClicked(photo: FileMetadata)

    fun onNextPressed()

    /**
     * Returns whether the toggle took effect. The presenter returns false for photos that are
     * already in use.
     */
    fun togglePhoto(photo: FileMetadata): Boolean

    fun onChildFragmentsChanged(childFragments: Int)

    fun onBackPressed()

    interface PickPhotosState : MvpPresenter.MvpState {

        val photos: List<Photo>

    }
}
