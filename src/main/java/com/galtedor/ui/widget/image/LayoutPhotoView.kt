/*
 * Shows one cropped region of a photo inside a checkable FrameLayout, built from an inflated
 * layout that holds the image, a dim overlay and a low-resolution mark. Setting the public
 * properties passes the new value to the presenter, which answers through the ui object by
 * dimming, marking low resolution or handing over a bitmap with its metadata and error. The ui
 * object remembers the last bitmap, metadata and error, chooses an image and scale type, and for a
 * real photo builds a matrix from the orientation and the crop percentages. Size changes and
 * placeholder toggles force that choice to run again with the current width and height.
 */
package com.galtedor.ui.widget.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.galtedor.App
import com.galtedor.R
import com.galtedor.domain.interactor.photos.FilteredPhotoLoaderImpl
import com.galtedor.domain.model.common.Size
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.ui.screens.base.mvp.BaseMvpView
import com.galtedor.ui.utils.MatrixPool
import com.galtedor.ui.utils.applyExifOrientation
import com.galtedor.ui.utils.applyTintColor
import com.galtedor.ui.utils.findChild

import com.syrabex.android.mvp.ViewStateStorage

import kotlin.properties.Delegates
import com.xmartlabs.swissknife.core.extensions.getDrawableCompat

class LayoutPhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : BaseMvpView<LayoutPhotoUi, LayoutPhotoViewContract.State, LayoutPhotoViewContract>(context, attrs, defStyle), Checkable {

    private lateinit var dimView: View
    private val lowResolutionMarkView: View
    private lateinit var photoView: ImageView
    private var checked = false
    private var bitmap: Bitmap? = null
    private var metadata: PhotoMetadata? = null
    private var error: Throwable? = null
    private var isLowResolution = false
    /**
     * Observable delegates call back on every assignment, even when the value is unchanged, but
     * never for the initial value, so defaults such as true here reach the presenter only once
     * they are assigned.
     */
    var physicalSize: Size? by Delegates.observable(null as Size?) { _, _, new ->
        presenter.setSize(new)
    }
    var photoMetadata: PhotoMetadata? by Delegates.observable(null as PhotoMetadata?) { _, _, new ->
        presenter.setPhotoMetadata(new)
    }
    var loadImagesSynchroniously: Boolean by Delegates.observable(true) { _, _, new ->
        presenter.setLoadFromCache(new)
    }
    var isDimmed: Boolean by Delegates.observable(false) { _, _, new -> presenter.setDimmed(new) }
    var isLowResolutionMarkEnabled: Boolean by Delegates.observable(true) { _, _, _ ->
        updateLowResolutionMarkVisibility()
    }
    /**
     * A forced update is needed because the placeholder is only picked in the no-metadata branch
     * of update and the identity check would otherwise skip it.
     */
    var showPlaceholders: Boolean by Delegates.observable(false) { _, _, new ->
        presenter.setPlaceholderVisible(new)
        ui.update(bitmap, metadata, error, true)
        setBackgroundColor(if (new) ContextCompat.getColor(context, R.color.transparent_value40) else Color.TRANSPARENT)
    }
    /**
     * Flag mask 0 clears nothing; anti-aliasing and bitmap filtering are switched on for every
     * canvas passed to dispatchDraw.
     */
    private val drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    // ui interface implementation
    private val ui = object : LayoutPhotoUi {
        // Reused for each photo rather than allocated per update.
        private val photoMatrix = Matrix()

        override fun setDimmed(dimmed: Boolean) {
            dimView.visibility = if (dimmed) VISIBLE else GONE
        }

        override fun showPhoto(photo: Bitmap?, metadata: PhotoMetadata?, ex: Throwable?) {
            update(photo, metadata, ex, false)
        }

        override fun setLowResolution(lowResolution: Boolean) {
            isLowResolution = lowResolution
            updateLowResolutionMarkVisibility()
        }

        fun update(photo: Bitmap?, metadata: PhotoMetadata?, ex: Throwable?, force: Boolean) {
            // Identity comparison, so a repeated call with the same objects does nothing unless
            // force is true.
            if (force || bitmap !== photo || this@LayoutPhotoView.metadata !== metadata || error !== ex) {
                bitmap = photo
                this@LayoutPhotoView.metadata = metadata
                error = ex
                // Order sets precedence: an error beats missing metadata, which beats a missing
                // bitmap.
                when {
                    ex != null -> {
                        photoView.scaleType = ImageView.ScaleType.CENTER_CROP
                        photoView.setImageResource(R.drawable.icon_recent_no_image)
                    }
                    metadata == null -> {
                        photoView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                        photoView.setImageDrawable(if (showPlaceholders) insertImageDrawable else null)
                    }
                    photo == null -> {
                        photoView.scaleType = ImageView.ScaleType.CENTER_CROP
                        photoView.setImageResource(R.drawable.icon_recent_no_image)
                    }
                    else -> {
                        // Uses the view's current width and height; before layout both are 0,
                        // giving a scale of 0, which is why onSizeChanged forces another update.
                        computePhotoMatrix(metadata, photoMatrix, width, height, photo)

                        photoView.setImageBitmap(photo)
                        photoView.scaleType = ImageView.ScaleType.MATRIX
                        photoView.imageMatrix = photoMatrix
                    }
                }
            }
        }

    }
    private val insertImageDrawable: Drawable?
        get() = insertImageDrawableLazy.value

    /**
     * Lazy so the drawable is loaded and tinted once, on the first placeholder shown.
     */
    private val insertImageDrawableLazy = lazy {
        val drawable: Drawable? = context.getDrawableCompat(R.drawable.add)
        if (drawable != null) {
            drawable.applyTintColor(ContextCompat.getColor(context, R.color.gray))
        }
        drawable
    }

    /**
     * Crop values in metadata are percentages of the oriented image. Example: a 4000x3000 photo at
     * angle 0, crop x=25, y=25, width=50, height=50, view 200x150: markWidth = 200/2000 = 0.1,
     * markHeight = 150/1500 = 0.1, scale 0.1, translation (1000*0.1, 750*0.1) = (100, 75), so
     * pixel (1000, 750) lands at the view's top-left.
     */
    private fun computePhotoMatrix(metadata: PhotoMetadata, matrix: Matrix, controlWidth: Int, controlHeight: Int, photo: Bitmap) {
        // Both pooled matrices are reset before use and returned to the pool at the end; m carries
        // orientation, p the crop scale and shift.
        val m = MatrixPool.obtain()
        m.reset()
        m.applyExifOrientation(metadata.angle, metadata.isFlipHorizontally, photo.width, photo.height)

        val p = MatrixPool.obtain()
        // For 90 or 270 degrees width and height swap, so the percentages apply to the image as
        // displayed.
        val isTurned = 90 == metadata.angle || 270 == metadata.angle
        val imageWidth = (if (isTurned) photo.height else photo.width).toFloat()
        val imageHeight = (if (isTurned) photo.width else photo.height).toFloat()
        val markWidth = controlWidth / (metadata.width * imageWidth / 100)
        val markHeight = controlHeight / (metadata.height * imageHeight / 100)
        // The larger factor makes the crop region cover both view dimensions; any overflow goes
        // past the right or bottom edge.
        val scalingFactor = Math.max(markWidth, markHeight)
        var translateX = metadata.x * imageWidth
        var translateY = metadata.y * imageHeight
        translateX /= 100f
        translateY /= 100f
        translateX *= scalingFactor
        translateY *= scalingFactor
        p.reset()
        p.postScale(scalingFactor, scalingFactor)
        p.postTranslate(-translateX, -translateY)

        matrix.reset()
        matrix.set(m)
        // postConcat applies p after the orientation, so cropping works in rotated coordinates.
        matrix.postConcat(p)

        MatrixPool.recycle(m)
        MatrixPool.recycle(p)
    }

    override fun createPresenter(): LayoutPhotoViewContract {
        return LayoutPhotoViewPresenter(
            App.instance.thumbnailProvider,
            App.instance.memoryCache,
            App.instance.thumbnailCount,
            App.instance.bitmapFilterFactory,
            FilteredPhotoLoaderImpl(
                App.instance.thumbnailProvider,
                App.instance.memoryCache,
                App.instance.bitmapFilterFactory
            )
        )
    }

    /**
     * Runs the base class's attach handling on demand.
     */
    fun attachToWindow() {
        super.onAttachedToWindow()
    }

    override fun dispatchDraw(canvas: Canvas) {
        canvas.drawFilter = drawFilter
        super.dispatchDraw(canvas)
    }

    override fun createViewState(): ViewStateStorage<LayoutPhotoViewContract.State> {
        return LayoutPhotoViewStateHandler()
    }

    override fun isChecked(): Boolean {
        return checked
    }

    /**
     * Two extra slots make room for the two states merged from CHECKED_STATE_SET.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val drawableState = super.onCreateDrawableState(extraSpace + 2)
        if (checked) mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        return drawableState
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Forcing the update rebuilds the matrix with the new width and height.
        if (isAttached()) {
            // Update matrix.
            ui.update(bitmap, metadata, error, true)
        }
    }

    /**
     * refreshDrawableState leads to onCreateDrawableState, which reads checked, so checked must be
     * set first.
     */
    override fun setChecked(value: Boolean) {
        if (checked != value) {
            checked = value
            invalidate()
            refreshDrawableState()
        }
    }

    override fun setSelected(selected: Boolean) {
        // Read before super changes isSelected.
        val changed = isSelected != selected
        super.setSelected(selected)
        if (changed) {
            invalidate()
            refreshDrawableState()
        }
    }

    override fun toggle() {
        setChecked(!checked)
    }

    override fun getUi(): LayoutPhotoUi {
        return ui
    }

    private fun updateLowResolutionMarkVisibility() {
        lowResolutionMarkView.visibility = if (isLowResolutionMarkEnabled && isLowResolution) VISIBLE else GONE
    }

    init {
        // Inflated without attaching, then any existing children are removed and the root is added
        // filling this view, so the lateinit views are set before any property callback can run.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_photo_view, this, false)
        dimView = view.findChild(R.id.dim)
        lowResolutionMarkView = view.findChild(R.id.lowResolutionMark)
        photoView = view.findChild(R.id.image) as ImageView
        removeAllViews()
        addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // Renders this view in a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    companion object {
        /**
         * Checked adds both the activated and the checked states.
         */
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_activated, android.R.attr.state_checked)
    }

}
