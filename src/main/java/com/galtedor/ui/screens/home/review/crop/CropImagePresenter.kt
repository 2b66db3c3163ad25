/*
 * Declares the crop screen actions a view can trigger: confirm, flip, rotate and pushing edited
 * metadata back.
 */
package com.galtedor.ui.screens.home.review.crop

import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.ui.screens.base.MvpPresenter

interface CropImagePresenter : MvpPresenter<CropImageView, Any> {

    fun onConfirm()

    fun flipHorizontally()

    fun rotate()

    fun setPhotoMetadata(photoMetadata: PhotoMetadata)
}
