/*
 * Shows a bitmap behind a centered viewfinder and lets the user pan and pinch to choose a crop
 * rectangle in the pixel space of the image after its EXIF rotation. Crop holds that rectangle
 * along with the rotation, the flip and a fixed aspect ratio. setCrop and onSizeChanged recompute
 * the viewfinder frame from the view size and the ratio, then rebuild the ImageView matrix.
 * Touches pass from CropTouchListener into translateCrop or zoomCrop. These turn screen distances
 * into image pixels, clamp the new crop to the image, store it, rebuild the matrix and tell every
 * registered CropChangeListener.
 */
package com.galtedor.ui.widget.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.galtedor.R
import com.galtedor.ui.utils.MatrixPool
import com.galtedor.ui.utils.applyExifOrientation
import com.xmartlabs.swissknife.core.extensions.dpToPx
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.math.min

class CropView : FrameLayout {

    private lateinit var imageView: ImageView
    private var bitmap: Bitmap? = null
    private var crop: Crop? = null
    private val imageRect = RectF(0F, 0F, 0F, 0F)
    private val viewfinderFrame = RectF(0F, 0F, 0F, 0F)
    private val overlayRenderer = ViewfinderOverlay()
    private val imageMatrix = Matrix()
    /**
     * Being a set, adding the same listener twice has no effect. Iteration runs over a snapshot,
     * so listeners may be added during a callback.
     */
    private val listeners = CopyOnWriteArraySet<CropChangeListener>()

    data class Crop(
        val imageRotation: Int,
        val isFlipHorizontal: Boolean,
        val cropAspectRatio: Float,
        val cropLeft: Int,
        val cropTop: Int,
        val cropWidth: Int,
        val cropHeight: Int
    ) {
        // For quarter turns the displayed image has its width and height swapped, so crop bounds
        // are checked against the swapped sides.
        val isImageRotated: Boolean by lazy {
            imageRotation == 90 || imageRotation == 270
        }
    }

    private fun onGestureStart() {
    }

    private fun translateCrop(
        dx: Int,
        dy: Int
    ) {
        val currentBitmap = bitmap ?: return
        val currentCrop = crop ?: return

        // This gives view pixels per image pixel when the crop fills the frame. For example, a
        // frame 800 wide over a crop 1600 wide gives 0.5. A 10 px drag to the right then becomes
        // -20, moving the crop 20 image pixels left so the image seems to follow the finger.
        val scale = min(
                viewfinderFrame.width() / currentCrop.cropWidth,
                viewfinderFrame.height() / currentCrop.cropHeight
            )

        val newCrop =
            translatedCrop(currentCrop, currentBitmap, -(dx / scale).toInt(), -(dy / scale).toInt())

        crop = newCrop

        updateImageMatrix()
        notifyCropChanged(currentBitmap, newCrop)
    }

    private fun zoomCrop(
        s: Float,
        mX: Int,
        mY: Int
    ) {
        val bitmapLocal = bitmap ?: return
        val cropLocal = crop ?: return
        // Pinches centered outside the viewfinder are ignored.
        if (!viewfinderFrame.contains(mX.toFloat(), mY.toFloat())) {
            return
        }

        val scale = min(
                viewfinderFrame.width() / cropLocal.cropWidth,
                viewfinderFrame.height() / cropLocal.cropHeight
            )

        // The focus point is moved from view coordinates into image pixels. With cropLeft 1500,
        // frame left 100, focus x 600 and scale 0.5, the center x is 1500 + 500 / 0.5 = 2500.
        val newCrop = zoomedCrop(
            cropLocal,
            bitmapLocal,
            s,
            (cropLocal.cropLeft + (mX - viewfinderFrame.left) / scale).toInt(),
            (cropLocal.cropTop + (mY - viewfinderFrame.top) / scale).toInt()
        )

        crop = newCrop

        updateImageMatrix()
        notifyCropChanged(bitmapLocal, newCrop)
    }

    private fun notifyCropChanged(
        localBitmap: Bitmap,
        newCrop: Crop
    ) {
        listeners.forEach {
            it.onCropChanged(localBitmap, newCrop)
        }
    }

    private fun computeCropMatrix(
        matrix: Matrix,
        currentBitmap: Bitmap,
        currentCrop: Crop,
        viewfinderFrame: RectF
    ) {
        // Each pooled matrix is reset before use and returned to the pool at the end.
        val exifMatrix = MatrixPool.obtain()
        exifMatrix.reset()
        exifMatrix.applyExifOrientation(
            currentCrop.imageRotation,
            currentCrop.isFlipHorizontal,
            currentBitmap.width,
            currentBitmap.height
        )

        val cropMatrix = MatrixPool.obtain()
        val scale = min(
                viewfinderFrame.width() / currentCrop.cropWidth,
                viewfinderFrame.height() / currentCrop.cropHeight
            )

        cropMatrix.reset()
        cropMatrix.postScale(scale, scale)

        // Moves the scaled crop's top-left corner to the origin. A crop left of 200 at scale 0.5
        // shifts the image 100 px left.
        val cropDstX = -currentCrop.cropLeft * scale
        val cropDstY = -currentCrop.cropTop * scale
        cropMatrix.postTranslate(cropDstX, cropDstY)

        matrix.reset()
        matrix.set(exifMatrix)
        // Orientation is applied first, so crop coordinates refer to the rotated and flipped
        // image.
        matrix.postConcat(cropMatrix)

        MatrixPool.recycle(exifMatrix)
        MatrixPool.recycle(cropMatrix)
    }

    private fun zoomedCrop(
        currentCrop: Crop,
        bitmap: Bitmap,
        scale: Float,
        centerX: Int,
        centerY: Int
    ): Crop {
        val bitmapWidth = if (!currentCrop.isImageRotated) bitmap.width else bitmap.height
        val bitmapHeight = if (!currentCrop.isImageRotated) bitmap.height else bitmap.width
        val imageRatio = bitmapWidth.toFloat() / bitmapHeight
        val newCropWidth: Int
        val newCropHeight: Int
        // A pinch scale above 1 shrinks the crop, which zooms in. The limiting side is the width
        // when the crop is relatively wider than the image, and the height otherwise. It is
        // clamped between a fifth of that image side and the full side, and the other side follows
        // from the aspect ratio.
        if (currentCrop.cropAspectRatio > imageRatio) {
            // Image is too tall, so fit the width
            var w = (bitmapWidth / MAX_ZOOM).toInt()
            val adjustedWidth = (currentCrop.cropWidth / scale).toInt()
            if (adjustedWidth >= w) {
                w = adjustedWidth
            }
            if (w > bitmapWidth) {
                w = bitmapWidth
            }
            newCropWidth = w
            newCropHeight = (newCropWidth / currentCrop.cropAspectRatio).toInt()
        } else {
            // Image is too wide, so fit the height.
            val newMinDim = (bitmapHeight / MAX_ZOOM).toInt()
            var newVarDim = (currentCrop.cropHeight / scale).toInt()
            if (newVarDim < newMinDim) {
                newVarDim = newMinDim
            }
            if (newVarDim > bitmapHeight) {
                newVarDim = bitmapHeight
            }
            newCropHeight = newVarDim
            newCropWidth = (newCropHeight * currentCrop.cropAspectRatio).toInt()
        }
        // Keeps the pinch center at the same relative spot inside the crop. Take a 4000x3000 image
        // with a 1000x1000 crop at (1500, 1000), ratio 1, and a pinch of 2 at (2000, 1500). The
        // height 500 rises to the 600 minimum and the width becomes 600. The left is 2000 - 500 *
        // 600 / 1000 = 1700 and the top is 1200.
        val newCropX = centerX - (centerX - currentCrop.cropLeft) * newCropWidth / currentCrop.cropWidth
        val newCropY = centerY - (centerY - currentCrop.cropTop) * newCropHeight / currentCrop.cropHeight
        // Edges that fall past the image are pushed back inside while the new size is kept.
        return currentCrop.copy(
                cropLeft = when {
                    newCropX < 0 -> 0
                    newCropX + newCropWidth > bitmapWidth -> bitmapWidth - newCropWidth
                    else -> newCropX
                },
                cropTop = when {
                    newCropY < 0 -> 0
                    newCropY + newCropHeight > bitmapHeight -> bitmapHeight - newCropHeight
                    else -> newCropY
                },
                cropWidth = newCropWidth,
                cropHeight = newCropHeight
            )
    }

    private fun translatedCrop(crop: Crop, bitmap: Bitmap, dx: Int, dy: Int): Crop {
        val bitmapWidth = if (!crop.isImageRotated) bitmap.width else bitmap.height
        val bitmapHeight = if (!crop.isImageRotated) bitmap.height else bitmap.width
        val cropWidth = crop.cropWidth
        // The height is recomputed from the width and the aspect ratio, so panning keeps the
        // crop's shape. Only the position moves before it is clamped to the image.
        val cropHeight = (cropWidth / crop.cropAspectRatio).toInt()
        val cropX = crop.cropLeft + dx
        val cropY = crop.cropTop + dy
        return crop.copy(
            cropLeft = when {
                cropX < 0 -> 0
                cropX + cropWidth > bitmapWidth -> bitmapWidth - cropWidth
                else -> cropX
            },
            cropTop = when {
                cropY < 0 -> 0
                cropY + cropHeight > bitmapHeight -> bitmapHeight - cropHeight
                else -> cropY
            },
            cropWidth = cropWidth,
            cropHeight = cropHeight
        )
    }

    private fun updateImageMatrix() {
        // Runs after every crop or frame change. The frame must already be current, because the
        // matrix is built from it.
        computeDisplayMatrix(imageMatrix, bitmap, crop, viewfinderFrame)
        imageView.imageMatrix = imageMatrix

        invalidate()
    }

    private fun computeDisplayMatrix(
        matrix: Matrix,
        localBitmap: Bitmap?,
        localCrop: Crop?,
        viewfinderFrame: RectF
    ) {
        val cropMatrix = MatrixPool.obtain()
        cropMatrix.reset()
        // Without a bitmap or crop, the crop part stays the identity, so the image is only shifted
        // to the frame's corner.
        if (localBitmap != null && localCrop != null) {
            computeCropMatrix(
                cropMatrix,
                localBitmap,
                localCrop,
                viewfinderFrame
            )
        }

        val frameMatrix = MatrixPool.obtain()
        frameMatrix.reset()
        frameMatrix.postTranslate(viewfinderFrame.left, viewfinderFrame.top)

        matrix.reset()
        matrix.set(cropMatrix)
        matrix.postConcat(frameMatrix)

        MatrixPool.recycle(frameMatrix)
        MatrixPool.recycle(cropMatrix)
    }

    private fun updateViewfinderFrame() {
        val cropAspectRatio = crop?.cropAspectRatio ?: 1f
        // Wide crops get the smaller padding. The frame takes the full padded width, but if the
        // resulting height is too tall, the padded height sets the size instead. The frame is then
        // centered. For example, a 1000x1500 area with ratio 1.5 and 30 px padding gives a 940 x
        // 626.7 frame.
        val padding = if (cropAspectRatio > 1) SMALL_PADDING else LARGE_PADDING
        var newWidth = imageRect.width() - 2 * padding
        var newHeight = newWidth / cropAspectRatio
        if (newHeight > imageRect.height() - 2 * padding) {
            newHeight = imageRect.height() - 2 * padding
            newWidth = newHeight * cropAspectRatio
        }
        val left = imageRect.left + (imageRect.width() - newWidth) / 2
        val top = imageRect.top + (imageRect.height() - newHeight) / 2
        viewfinderFrame.set(left, top, left + newWidth, top + newHeight)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_crop, this, true)
        imageView = rootView.findViewById(R.id.image)
        imageView.scaleType = ImageView.ScaleType.MATRIX

        imageView.setOnTouchListener(
            CropTouchListener(
                context,
                object : CropTouchListener.CropGestureCallback {
                    override fun onTouchDown() {
                        onGestureStart()
                    }

                    override fun onDrag(x: Int, y: Int) {
                        translateCrop(x, y)
                    }

                    override fun onScale(s: Float, mX: Int, mY: Int) {
                        zoomCrop(s, mX, mY)
                    }
                }
            )
        )

        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // ViewGroups skip their own draw pass by default; clearing this flag lets onDrawForeground
        // run and paint the overlay.
        setWillNotDraw(false)
    }

    fun addCropListener(listener: CropChangeListener) {
        listeners.add(listener)
    }

    fun setCrop(bitmap: Bitmap, crop: Crop) {
        this.bitmap = bitmap
        this.crop = crop

        imageView.setImageBitmap(bitmap)

        // The frame is computed before the matrix, which reads it. Before the first layout the
        // area is empty, and onSizeChanged repeats both steps once the size is known.
        updateViewfinderFrame()
        updateImageMatrix()
    }

    interface CropChangeListener {
        fun onCropChanged(bitmap: Bitmap, crop: Crop)
    }

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        overlayRenderer.drawOverlay(canvas, viewfinderFrame)
    }

    override fun onSizeChanged(newWidth: Int, newHeight: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight)
        // Sets left, top, right and bottom. The area starts TOP_OFFSET below the view's top and
        // covers the rest of the view.
        imageRect[0f, TOP_OFFSET.toFloat(), newWidth.toFloat()] = newHeight.toFloat()
        updateViewfinderFrame()
        updateImageMatrix()
    }

    companion object {
        private val TOP_OFFSET = 30.dpToPx
        private val SMALL_PADDING = 10.dpToPx
        private val LARGE_PADDING = 40.dpToPx

        // The crop side never gets smaller than this fraction of the image side
        private const val MAX_ZOOM = 5f
    }
}
