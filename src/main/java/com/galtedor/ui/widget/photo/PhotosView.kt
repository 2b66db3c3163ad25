/*
 * Contract through which the presenter hands over photos, each paired with an integer.
 */
package com.galtedor.ui.widget.photo

import com.galtedor.domain.model.photo.Photo
import com.galtedor.ui.screens.base.mvp.ViewContract

interface PhotosView : ViewContract {

    fun setPhotos(photos: List<Pair<Photo, Int>>)
}
