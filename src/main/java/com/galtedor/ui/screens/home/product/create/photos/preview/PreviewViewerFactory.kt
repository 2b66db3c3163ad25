/*
 * Builds a preconfigured image viewer builder over the given photos using PreviewImageLoader; the
 * caller still has to show it.
 */
package com.galtedor.ui.screens.home.product.create.photos.preview

import android.content.Context
import com.galtedor.R
import com.galtedor.domain.model.filesystem.FileMetadata
import com.stfalcon.imageviewer.StfalconImageViewer

object PreviewViewerFactory {

    private val imageLoader = PreviewImageLoader

    fun createViewer(
        context: Context?,
        selectedPhoto: FileMetadata,
        photos: List<FileMetadata>
    ): StfalconImageViewer.Builder<FileMetadata> {
        return StfalconImageViewer.Builder(context, photos, imageLoader)
            .apply {
                // indexOf gives -1 when the selected photo is not in the list, and this is clamped
                // to 0 so the viewer opens at the first photo.
                withStartPosition(photos.indexOf(selectedPhoto).coerceAtLeast(0))

                withBackgroundColorResource(R.color.previewCarouselBackground)
                withImagesMargin(context, R.dimen.preview_image_margin)

                withHiddenStatusBar(false)
                allowZooming(true)
                allowSwipeToDismiss(true)
            }
    }
}
