/*
 * Lets the user crop, rotate and flip one photo, and hands the edited metadata back through
 * FragmentResultStore. The presenter is built from the navigation arguments and calls showPhoto,
 * which keeps the metadata and turns its percentage crop into a pixel CropView.Crop. Each crop
 * change in the view is turned back into percentages on top of that metadata and passed to the
 * presenter, while the bottom bar forwards confirm, rotate and flip. returnResult writes or clears
 * the result under the tag read in onViewCreated, so it must not run before that.
 */
package com.galtedor.ui.screens.home.review.crop

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.galtedor.App
import com.galtedor.R
import com.galtedor.binding.CropEditorBinding
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.domain.interactor.photos.FilteredPhotoLoaderImpl
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.domain.model.photo.fixMetadataOffsetDimIssues
import com.galtedor.ui.model.photo.toDomain
import com.galtedor.ui.model.photo.toUi
import com.galtedor.ui.screens.base.ViewBindingScreenFragment
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.utils.FragmentResult
import com.galtedor.ui.utils.FragmentResultStore
import com.galtedor.ui.widget.bottomaction.editproduct.ProductPhotoEditorBottomActionView
import com.galtedor.ui.widget.crop.CropView
import com.syrabex.android.mvp.EmptyViewStateStorage
import com.syrabex.android.mvp.ViewStateStorage

/**
 * Screen for cropping a photo. The photo can also be rotated and flipped horizontally.
 *
 */
class CropImageFragment :
    ViewBindingScreenFragment<CropEditorBinding, CropImageView, Any, CropImagePresenter>(),
    CropImageView {
    private val navArgs by navArgs<CropImageFragmentArgs>()
    /**
     * Metadata of the photo last passed to showPhoto. Crop edits are applied to a copy of it. It
     * stays null until the first showPhoto, and crop callbacks that arrive before then are
     * dropped.
     */
    private var currentMetadata: PhotoMetadata? = null
    /**
     * Set in onViewCreated; a returnResult call before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragmentResultTag: String

    override val analyticsEvent = ScreenAnalyticEvent.ADJUST_PHOTO
    override fun getUi(): CropImageView = this

    override fun updateActionBarTexts() {
        createListener(null)?.onValueSelected(getString(R.string.screen_photo_editor_crop_title))
    }

    override fun createPresenter(): CropImagePresenter {
        // Each presenter gets its own loader built over the app-wide caches and filter factory.
        val photoLoader = with(App.instance) {
            FilteredPhotoLoaderImpl(thumbnailProvider, memoryCache, bitmapFilterFactory)
        }
        return CropImageFragmentPresenter(
            navArgs.selectedPhotoMetadata.toDomain(),
            navArgs.aspectRatio,
            App.instance.previewImageCount,
            photoLoader,
            router = activity as HomeRouter
        )
    }

    override fun createBinding(): CropEditorBinding {
        return CropEditorBinding.inflate(layoutInflater)
    }

    private val bottomActionListener = object : ProductPhotoEditorBottomActionView.PhotoEditorCallback {
        override fun onHeaderClick() {
            presenter.onConfirm()
        }

        override fun onRotate() {
            presenter.rotate()
        }

        override fun onFlip() {
            presenter.flipHorizontally()
        }
    }

    override fun showPhoto(photo: Bitmap, photoMetadata: PhotoMetadata, aspectRatio: Float) {
        currentMetadata = photoMetadata
        requireBinding().cropView.setCrop(photo, photoMetadata.toCrop(photo, aspectRatio))
    }

    /**
     * A non-null result is stored as RESULT_OK with the metadata under the updatedPhotoMetadata
     * key. A null result removes any stored result for the tag.
     */
    override fun returnResult(photoMetadata: PhotoMetadata?) {
        if (photoMetadata != null) {
            FragmentResultStore.put(
                fragmentResultTag,
                FragmentResult(
                    Activity.RESULT_OK,
                    Bundle().apply {
                        putParcelable("updatedPhotoMetadata", photoMetadata.toUi())
                    }
                )
            )
        } else {
            FragmentResultStore.remove(fragmentResultTag)
        }
    }

    /**
     * No view state is kept for this screen.
     */
    override fun createMvpFactory(): ViewStateStorage<Any> = EmptyViewStateStorage()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fragmentResultTag = navArgs.resultTag

        requireBinding().run {
            bottomActionView.callback = bottomActionListener

            cropView.addCropListener(
                object : CropView.CropChangeListener {
                    override fun onCropChanged(bitmap: Bitmap, crop: CropView.Crop) {
                        currentMetadata?.let { metadata ->
                            presenter.setPhotoMetadata(metadata.applyCrop(crop, bitmap))
                        }
                    }
                }
            )
        }
    }

    // Metadata keeps the crop in percent of the (rotated) bitmap size.
    private fun PhotoMetadata.toCrop(bitmap: Bitmap, aspectRatio: Float): CropView.Crop {
        // For a 90 or 270 degree turn the sides swap. For example, a 4000x3000 bitmap at 90
        // degrees is treated as 3000 wide and 4000 high.
        val swapSides = (90 == angle || 270 == angle)
        val bitmapWidth = if (!swapSides) bitmap.width else bitmap.height
        val bitmapHeight = if (!swapSides) bitmap.height else bitmap.width
        // Example: width 3000, height 4000, x 10, y 20, width 50 and aspect 1.5 give left 300, top
        // 800, width 1500 and height 1500 / 1.5 = 1000. The height comes from the width and the
        // aspect ratio, not from the metadata height.
        return CropView.Crop(
            angle,
            isFlipHorizontally,
            aspectRatio,
            cropLeft = (bitmapWidth * x / 100f).toInt(),
            cropTop = (bitmapHeight * y / 100f).toInt(),
            cropWidth = (bitmapWidth * width / 100f).toInt(),
            cropHeight = ((bitmapWidth * width / 100f).toInt() / aspectRatio).toInt()
        )
    }

    private fun PhotoMetadata.applyCrop(crop: CropView.Crop, bitmap: Bitmap): PhotoMetadata {
        // Rotation is taken from the crop, so the side swap follows the view's current rotation
        // rather than the stored angle.
        val swapSides = (90 == crop.imageRotation || 270 == crop.imageRotation)
        val bitmapWidth = if (!swapSides) bitmap.width else bitmap.height
        val bitmapHeight = if (!swapSides) bitmap.height else bitmap.width
        return copy(
            x = 100f * crop.cropLeft / bitmapWidth,
            y = 100f * crop.cropTop / bitmapHeight,
            width = 100f * crop.cropWidth / bitmapWidth,
            height = 100f * crop.cropHeight / bitmapHeight
        ).fixMetadataOffsetDimIssues()
    }
}
