/*
 * Loads one filtered, scaled photo for the widget and keeps the view in step with it.
 * setPhotoMetadata and start both go through loadPhoto. loadPhoto checks the bitmap cache. On a
 * miss it either builds the bitmap synchronously (cache mode) or starts the async loader task. The
 * task reports back on the main thread to onPhotoLoaded. Every state change ends in updateView,
 * which pushes all fields to the UI at once.
 */
package com.galtedor.ui.widget.image

import android.graphics.Bitmap
import com.galtedor.core.log.LogManager
import com.galtedor.domain.albumiifilters.GaltedorFilterType
import com.galtedor.domain.albumiifilters.BitmapFilterFactory
import com.galtedor.domain.albumiifilters.fromName
import com.galtedor.domain.interactor.photos.FilteredPhotoLoader
import com.galtedor.domain.model.common.Size
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.domain.model.photo.isLowResolution
import com.galtedor.services.images.BitmapCache
import com.galtedor.services.images.ThumbnailProvider
import com.galtedor.ui.screens.base.mvp.BaseWidgetPresenter
import com.galtedor.ui.utils.tasks.ObservableTask
import io.reactivex.android.schedulers.AndroidSchedulers

class LayoutPhotoViewPresenter(
    private val imageLoader: ThumbnailProvider,
    private val imageCache: BitmapCache,
    private val imageSize: Int,
    private val filtersFactory: BitmapFilterFactory,
    private val photoLoaderInteractor: FilteredPhotoLoader
) : BaseWidgetPresenter<LayoutPhotoUi, LayoutPhotoViewContract.State>()
    , LayoutPhotoViewContract {

    private val logger = LogManager.instance.get("LayoutPhotoViewPresenter")

    /**
     * Single reusable task; loadPhoto cancels it before each execute, so only the newest request
     * can deliver a result.
     */
    private var photoLoadTask: ObservableTask<Triple<PhotoMetadata, Bitmap?, Throwable?>, PhotoMetadata>

    private var size: Size? = null
    private var bitmap: Bitmap? = null
    private var metadata: PhotoMetadata? = null
    private var error: Throwable? = null
    /**
     * When true, cache misses are filled synchronously in loadPhoto and the async task is never
     * started.
     */
    private var loadFromCache: Boolean = false
    private var dimmed: Boolean = false

    init {
        photoLoadTask = createLoadPhotosTask()
    }

    /**
     * Key joins preview URI, filter name and pixel size: preview "p1", filter "mono" and size 256
     * give "p1_mono_256". The synchronous path and the loader task build it the same way.
     */
    private fun buildCacheKey(metadata: PhotoMetadata, cacheSize: Int): String {
        return metadata.photo.localPreviewImgUri + "_" + metadata.filterName + "_" + cacheSize
    }

    private fun createLoadPhotosTask(): ObservableTask<Triple<PhotoMetadata, Bitmap?, Throwable?>, PhotoMetadata> {
        return ObservableTask(
            "LayoutPhotoViewPresenter_loadPhoto",
            taskTracker = null,
            creator = { photoMetadata: PhotoMetadata ->
                photoLoaderInteractor.execute(FilteredPhotoLoader.Params(
                    photoMetadata,
                    imageSize,
                    buildCacheKey(photoMetadata, imageSize))
                )
                    .observeOn(AndroidSchedulers.mainThread())
            },
            onSuccess = { photoDetails: Triple<PhotoMetadata, Bitmap?, Throwable?> ->
                onPhotoLoaded(photoDetails)
            },
            onError = { throwable -> logger.error(throwable, "Failed to load photo") }
        )
    }

    private fun onPhotoLoaded(photoDetails: Triple<PhotoMetadata, Bitmap?, Throwable?>) {
        // check that still expected photo
        val photoMetadata = photoDetails.first
        val loadedBitmap = photoDetails.second
        val loadError = photoDetails.third
        // Results for an older photo are dropped, since setPhotoMetadata may have switched the
        // photo while the load ran.
        if (metadata == photoMetadata) {
            bitmap = loadedBitmap
            error = loadError
            updateView()
        }
    }

    private fun loadPhoto(photoMetadata: PhotoMetadata?, force: Boolean) {
        val photoChanged = (metadata != photoMetadata)
        // Same metadata and no force means nothing to do; start passes force to reload after the
        // view comes back.
        if (!photoChanged && !force) {
            return
        }
        val cachedScaledFilteredBitmap =
            photoMetadata?.let {
                val cacheKey = buildCacheKey(it, imageSize)
                if (loadFromCache) {
                    (imageCache.get(cacheKey) ?: run {
                        val bitmapOrigin = imageLoader.getThumbnail(it.photo.localPreviewImgUri, imageSize)

                        // No filter leaves the thumbnail as is, and a filter name for which
                        // createFilter returns null also falls back to the original.
                        val bitmap2: Bitmap = if (GaltedorFilterType.FILTER_NONE == fromName(it.filterName)) {
                            bitmapOrigin
                        } else {
                            filtersFactory.createFilter(it.filterName)
                                ?.apply(bitmapOrigin, 0.7f)
                                ?: bitmapOrigin
                        }

                        imageCache.put(cacheKey, bitmap2)

                        return@run bitmap2
                    })
                } else {
                    imageCache.get(cacheKey)
                }
            }

        // State is replaced before the view update, so the UI shows the cached bitmap or no bitmap
        // at once, and any old error is cleared.
        bitmap = cachedScaledFilteredBitmap
        metadata = photoMetadata
        error = null

        updateView()

        photoMetadata?.let {
            // Null metadata loads nothing; in cache mode the bitmap is already set, so only a miss
            // outside cache mode reaches the async task.
            if (cachedScaledFilteredBitmap == null &&
                !loadFromCache
            ) {
                photoLoadTask.cancel()
                photoLoadTask.execute(it)
            }
        }
    }

    private fun updateView() {
        // Without an attached UI the call is skipped; start reloads with force, so the view
        // catches up.
        if (hasUi()) {
            requireUi().showPhoto(
                bitmap,
                metadata,
                error
            )
            requireUi().setLowResolution(isLowResolution(size, metadata))
            requireUi().setDimmed(dimmed)
        }
    }

    override fun setPlaceholderVisible(visible: Boolean) {
    }

    override fun setPhotoMetadata(photoMetadata: PhotoMetadata?) {
        loadPhoto(photoMetadata, force = false)
    }

    override fun setSize(size: Size?) {
        this.size = size
        updateView()
    }

    override fun setDimmed(dimmed: Boolean) {
        this.dimmed = dimmed
        updateView()
    }

    override fun setLoadFromCache(fromCache: Boolean) {
        loadFromCache = fromCache
    }

    override fun start() {
        super.start()
        loadPhoto(metadata, force = true)
    }

    override fun stop() {
        super.stop()
        // Cancels any in-flight load, so no result is delivered after stop.
        photoLoadTask.cancel()
    }

    private fun isLowResolution(size: Size?, metadata: PhotoMetadata?): Boolean {
        // False unless both size and metadata are present.
        return size?.let { metadata?.isLowResolution(it) } ?: false
    }
}
