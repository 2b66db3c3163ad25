/*
 * Defines the contract for loading a photo's bitmap as an observable of triples that carry the
 * metadata, an optional bitmap and an optional error.
 */
package com.galtedor.domain.interactor.photos

import android.graphics.Bitmap
import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.domain.model.photo.PhotoMetadata

interface FilteredPhotoLoader : ObservableInteractor<Triple<PhotoMetadata, Bitmap?, Throwable?>, FilteredPhotoLoader.Params> {

    data class Params(
        val photoMetadata: PhotoMetadata,
        val maxPixels: Int,
        val cacheKey: String
    )
}
