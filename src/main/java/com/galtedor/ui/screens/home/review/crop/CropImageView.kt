/*
 * Declares what the crop presenter needs from its screen: drawing a bitmap with crop metadata, and
 * returning the result.
 */
package com.galtedor.ui.screens.home.review.crop

import android.graphics.Bitmap
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.ui.screens.base.BaseView

interface CropImageView : BaseView {

    fun showPhoto(bitmap: Bitmap, metadata: PhotoMetadata, aspectRatio: Float)

    fun returnResult(photoMetadata: PhotoMetadata?)
}
