/*
 * Declares the source screen's presenter contract. Its state carries the selected photos, and
 * onBackPressed gives the Boolean that the fragment returns from its back-press handler.
 */
package com.galtedor.ui.screens.home.product.create.photos.source

import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.ui.screens.base.MvpPresenter

interface SourcePresenter : MvpPresenter<SourceView, SourcePresenter.SelectedPhotosState> {

    interface SelectedPhotosState : MvpPresenter.MvpState {
        var selectedPhotos: List<FileMetadata>
    }

    fun onBackPressed(): Boolean
}
