/*
 * Drives the crop screen. On start it loads the filtered bitmap once through the photo loader,
 * then keeps that bitmap and the current crop metadata as shared state. Rotate and flip rewrite
 * the metadata and redraw the kept bitmap without reloading. Confirm hands the metadata back
 * through the view and navigates back.
 */
package com.galtedor.ui.screens.home.review.crop

import android.graphics.Bitmap
import com.galtedor.App
import com.galtedor.core.log.Logger
import com.galtedor.domain.interactor.photos.FilteredPhotoLoader
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.domain.model.photo.fixMetadataOffsetDimIssues
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.utils.tasks.ObservableTask
import io.reactivex.android.schedulers.AndroidSchedulers

class CropImageFragmentPresenter(
        metadata: PhotoMetadata,
        private val aspectRatio: Float,
        private val targetSize: Int,
        private val photoLoaderInteractor: FilteredPhotoLoader,
        router: HomeRouter
) : BaseMvpPresenter<CropImageView, Any, HomeRouter>(router), CropImagePresenter {

    private val logger: Logger = App.instance.logger["CropImageFragmentPresenter"]

    /**
     * Null until the first load succeeds; rotate and flip do nothing while it is null.
     */
    private var bitmap: Bitmap? = null
    private var metadata = metadata

    private val loadTask = createLoadTask()

    override fun start() {
        super.start()
        // A bitmap kept from an earlier start is redrawn directly, so coming back to the screen
        // does not repeat the load.
        if (bitmap == null) {
            loadTask.execute(metadata)
        } else {
            requireUi().apply {
                showPhoto(bitmap!!, metadata, aspectRatio)
            }
        }
    }

    /**
     * Combines image uri, filter name and size, e.g. filter "mono" at 1080 gives
     * "<uri>_mono_1080", so each filter and size caches separately.
     */
    private fun createCacheKey(metadata: PhotoMetadata, size: Int): String {
        return "${metadata.photo.localImgUri}_${metadata.filterName}_${size}"
    }

    private fun createLoadTask(): ObservableTask<Triple<PhotoMetadata, Bitmap?, Throwable?>, PhotoMetadata> {
        // Results are observed on the main thread so the success callback can update the view; a
        // Triple carrying only an error is logged.
        return ObservableTask("LayoutPhotoViewPresenter_loadPhoto", null, {
            photoLoaderInteractor.execute(
                    FilteredPhotoLoader.Params(it, targetSize,
                            createCacheKey(it, targetSize))
            ).observeOn(AndroidSchedulers.mainThread())
        }, { (photoMetadata, result, error) ->
            if (result != null)
                showPhoto(result, photoMetadata)
            else if (error != null)
                logger.error(error, "Failed to load photo")
        }, { t ->
            logger.error(t, "Failed to load photo")
        })
    }

    private fun showPhoto(bitmap: Bitmap, metadata: PhotoMetadata) {
        this.bitmap = bitmap
        this.metadata = metadata
        requireUi().showPhoto(bitmap, metadata, aspectRatio)
    }

    override fun stop() {
        super.stop()
        loadTask.cancel()
    }

    // Centered crop with the target aspect ratio, in percent of the rotated photo's dimensions.
    private fun cropToAspectRatio(metadata: PhotoMetadata, angle: Int, targetAspectRatio: Float): PhotoMetadata {
        // Example: a 4000x3000 photo rotated to 90 is treated as 3000x4000 (ratio 0.75). With
        // target 1.0 the width is kept, the height becomes 3000 and offsetY is 500. That gives x
        // 0%, y 12.5%, width 100%, height 75%.
        val modAngle = angle % 360
        val swapWidthHeight = 90 == modAngle || 270 == modAngle
        val compatibleWidth = if (swapWidthHeight) metadata.photo.height else metadata.photo.width
        val compatibleHeight = if (swapWidthHeight) metadata.photo.width else metadata.photo.height
        val actualRatio = compatibleWidth.toFloat() / compatibleHeight.toFloat()
        val newWidth: Int
        val newHeight: Int
        // A target wider than the rotated photo keeps the full width and trims the height;
        // otherwise it keeps the full height and trims the width.
        if (targetAspectRatio > actualRatio) {
            newWidth = compatibleWidth
            newHeight = (newWidth.toFloat() / aspectRatio).toInt()
        } else {
            newHeight = compatibleHeight
            newWidth = (newHeight * aspectRatio).toInt()
        }

        val offsetX = (compatibleWidth - newWidth)/2
        val offsetY = (compatibleHeight - newHeight)/2
        return metadata.copy(
                angle = modAngle,
                x = offsetX * 100 / compatibleWidth.toFloat(),
                y = offsetY * 100 / compatibleHeight.toFloat(),
                width = newWidth * 100 / compatibleWidth.toFloat(),
                height = newHeight * 100 / compatibleHeight.toFloat()
        ).fixMetadataOffsetDimIssues()
    }

    private fun copyWithFlip(metadata: PhotoMetadata, flip: Boolean): PhotoMetadata {
        return metadata.copy(
                isFlipHorizontally = flip
        )
    }

    override fun onConfirm() {
        requireUi().returnResult(metadata)
        router.goBack()
    }

    override fun flipHorizontally() {
        if(bitmap != null) {
            val targetFlip = !metadata.isFlipHorizontally
            metadata = copyWithFlip(metadata, targetFlip)
            requireUi().showPhoto(bitmap!!, metadata, aspectRatio)
        }
    }

    override fun rotate() {
        if(bitmap != null) {
            // Each turn adds 90 and recomputes a fresh centred crop, discarding any earlier crop
            // rectangle.
            val targetAngle = metadata.angle + 90
            metadata = cropToAspectRatio(metadata, targetAngle, aspectRatio)
            requireUi().showPhoto(bitmap!!, metadata, aspectRatio)
        }
    }

    override fun setPhotoMetadata(photoMetadata: PhotoMetadata) {
        // Only stores the metadata without redrawing; the next rotate, flip or confirm works from
        // it.
        metadata = photoMetadata
    }
}
