/*
 * Lists what the picking presenter asks of its view: showing photo counts, enabling Next,
 * previewing the selection, prompting to discard, and closing. The presenter calls it only after
 * attachView.
 */
package com.galtedor.ui.screens.home.product.create.photos.pick

import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.product.ProductType
import com.galtedor.ui.model.photos.PhotoSource
import com.galtedor.ui.screens.base.BaseView
import com.galtedor.ui.screens.home.product.create.ProductCreationMode
import com.galtedor.ui.screens.home.product.create.thumbnail.FileSelectionController

interface PickPhotosScreen : BaseView {

    fun setNavigationVisible(visible: Boolean)

    /**
     * remainingCount is how many more photos are needed to reach minimumCount. The presenter
     * passes 0 once the minimum is met and in edit modes.
     */
    fun showPhotoCounts(
            hasPhotos: Boolean,
            mode: ProductCreationMode,
            hasMinimumPhotos: Boolean,
            productType: ProductType,
            remainingCount: Int,
            minimumCount: Int,
            maximumCount: Int
    )

    fun showSelection(photo: FileMetadata, selection: List<FileMetadata>, inUse: Set<FileMetadata>)

    /**
     * The view receives the live selection controller, so it reads the same selection the
     * presenter changes.
     */
    fun attachProvider(provider: FileSelectionController)

    fun showDiscardDialog()

    fun showPhotoSelectionEnd()

    fun closeScreen()

    fun setNextEnabled(enabled: Boolean)

    /**
     * The presenter calls this from the selection callbacks' onOpenDirectory and passes the source
     * and item through unchanged.
     */
    fun onPhotoAdded(photoSource: PhotoSource, photo: FileMetadata)
}
