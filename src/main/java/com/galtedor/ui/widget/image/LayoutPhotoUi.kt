/*
 * View side of the photo widget; the presenter pushes the low-resolution flag, dimming and each
 * load result through these calls.
 */
package com.galtedor.ui.widget.image

import android.graphics.Bitmap
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.ui.screens.base.mvp.ViewContract

interface LayoutPhotoUi : ViewContract {
    fun setLowResolution(lowResolution: Boolean)
    fun setDimmed(dimmed: Boolean)
    fun showPhoto(
        bitmap: Bitmap?,
        photo: PhotoMetadata?,
        error: Throwable?
    )
}
