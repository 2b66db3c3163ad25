/*
 * Shows the selected photos as one headerless section without checkboxes. updatePhotos diffs the
 * held list against the new items and applies the result to this adapter.
 */
package com.galtedor.ui.screens.home.product.create.photos.gallery

import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.ui.screens.home.product.create.selection.PhotosBaseAdapter
import com.galtedor.ui.utils.ListDiffer
import io.reactivex.disposables.Disposable

class SelectedPhotosAdapter : PhotosBaseAdapter(isSectionHeaderShown = false, isCheckBoxShown = false) {

    private val photos: MutableList<FileMetadata> = mutableListOf()
    /**
     * The section is built on the same list instance that ListDiffer receives in updatePhotos.
     */
    private val photosSection = PhotosSectionAdapter(null, photos, false)
    private var subscription: Disposable? = null

    init {
        addSection(photosSection)
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    fun updatePhotos(items: List<FileMetadata>?) {
        // Cancels any diff still running from an earlier call before starting a new one. Null
        // items are treated as an empty list.
        subscription?.dispose()
        // Diffs the current photos against the new ones and applies the changes to this adapter
        subscription = ListDiffer(photos, items.orEmpty())
            .withAdapter(this)
            .calculate()
            .subscribe()
    }
}
