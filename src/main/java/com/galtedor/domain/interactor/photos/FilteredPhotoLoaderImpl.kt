/*
 * Loads a photo's bitmap on the IO scheduler. It returns the bitmap from the cache when the key is
 * present. Otherwise it reads a thumbnail, applies the photo's filter unless the filter name
 * resolves to the none type, and caches the result. Failures are caught inside the map and emitted
 * as a triple with a null bitmap, so subscribers never see an error signal.
 */
package com.galtedor.domain.interactor.photos

import android.graphics.Bitmap
import com.galtedor.domain.albumiifilters.GaltedorFilterType
import com.galtedor.domain.albumiifilters.BitmapFilterFactory
import com.galtedor.domain.albumiifilters.fromName
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.services.images.BitmapCache
import com.galtedor.services.images.ThumbnailProvider
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class FilteredPhotoLoaderImpl(
    private val imageLoader: ThumbnailProvider,
    private val imageCache: BitmapCache,
    private val filterFactory: BitmapFilterFactory
) : FilteredPhotoLoader {

    override fun execute(params: FilteredPhotoLoader.Params): Observable<Triple<PhotoMetadata, Bitmap?, Throwable?>> {
        // The stream emits exactly one triple, because the map body catches every Throwable.
        return Observable.just(params.photoMetadata)
            .subscribeOn(Schedulers.io())
            .map<Triple<PhotoMetadata, Bitmap?, Throwable?>> { photoMetadata ->
                try {
                    var bitmap: Bitmap? = imageCache[params.cacheKey]
                    if (bitmap == null) {

                        bitmap = imageLoader.getThumbnail(photoMetadata.photo.localImgUri, params.maxPixels)

                        // A cache miss always reloads from the URI, and the filter is applied
                        // afresh each time.
                        if (GaltedorFilterType.FILTER_NONE != fromName(photoMetadata.filterName)) {
                            val filter = filterFactory.createFilter(photoMetadata.filterName)
                            // When the factory returns no filter, the unfiltered thumbnail is
                            // kept. The second argument is a fixed 0.7f.
                            bitmap = filter?.apply(bitmap, 0.7f)
                                ?: bitmap
                        }

                        // The filtered bitmap is stored under the caller's key, so later calls
                        // with the same key skip both loading and filtering.
                        imageCache.put(params.cacheKey, bitmap)
                    }

                    Triple(photoMetadata, bitmap, null)
                } catch (exception: Throwable) {
                    // The metadata is still returned, so the caller can tell which photo failed.
                    Triple(photoMetadata, null, exception)
                }
            }
    }
}
