/*
 * Callback that reports which photo source was selected.
 */
package com.galtedor.ui.screens.home.product.create.photos.browse

import com.galtedor.ui.model.photos.PhotoSource

interface PhotoSourceListener {
    fun onPhotoSourceSelected(photoSource: PhotoSource)
}
