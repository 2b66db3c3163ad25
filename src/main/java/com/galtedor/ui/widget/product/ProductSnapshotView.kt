/*
 * A shadowed card that shows a product preview image with a low-resolution warning icon and a
 * usage counter laid over it. setItem hides both overlays and starts the load. Only after a
 * successful load and a layout pass does it pin the icon to the top-left and the counter to the
 * top-right of the drawn bitmap, not of the view, inset by padding. The counter and counterVisible
 * properties write straight to the counter label. Clicks are forwarded to the preview image.
 */
package com.galtedor.ui.widget.product

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import coil.request.ImageRequest
import coil.request.ImageResult
import com.galtedor.R
import com.galtedor.domain.model.product.hasLowResolutionPhoto
import com.galtedor.ui.model.product.SinglePreviewItem
import com.galtedor.ui.productthumbnail.loadSinglePrint
import com.galtedor.ui.utils.extensions.getBitmapPositionInsideImageView
import com.gigamole.library.ShadowLayout
import com.xmartlabs.swissknife.core.extensions.gone
import com.xmartlabs.swissknife.core.extensions.invisible
import com.xmartlabs.swissknife.core.extensions.visible

class ProductSnapshotView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ShadowLayout(ContextThemeWrapper(context, R.style.Widget_Galtedor_ProductSnapshot), attrs, defStyleAttr) {

    /**
     * Read from the unwrapped constructor context and truncated to whole pixels.
     */
    private val padding = context.resources.getDimension(R.dimen.product_snapshot_padding).toInt()

    init {
        LayoutInflater.from(this.context).inflate(R.layout.view_product_snapshot, this, true)
    }

    var counter: Int = 0
        set(value) {
            field = value
            findViewById<TextView>(R.id.counterTextView).text = value.toString()
        }

    /**
     * Setting this shows the counter at once, but setItem hides it again and shows it only after a
     * successful load.
     */
    var counterVisible: Boolean = false
        set(value) {
            field = value
            findViewById<TextView>(R.id.counterTextView).visibility = if (value) VISIBLE else GONE
        }

    /**
     * The listener goes to the preview image, so taps on the card's shadow margin do nothing.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        findViewById<ImageView>(R.id.previewImageView).setOnClickListener(l)
    }

    fun setItem(item: SinglePreviewItem) {
        // Captured before loading, so the success callback uses the item this call received.
        val isLowResolution = item.productPage.hasLowResolutionPhoto()
        val lowResolutionIcon = findViewById<ImageView>(R.id.lowResolutionIcon).apply {
            invisible()
        }
        val counterTextView = findViewById<TextView>(R.id.counterTextView).apply {
            gone()
        }
        val previewImageView = findViewById<ImageView>(R.id.previewImageView)
        previewImageView.loadSinglePrint(item, builder = {
            crossfade(false)
            allowHardware(false)
            listener(object : ImageRequest.Listener {
                // On error or cancel, the icon stays invisible and the counter stays gone.
                override fun onError(request: ImageRequest, throwable: Throwable) {
                }

                override fun onCancel(request: ImageRequest) {
                }

                override fun onStart(request: ImageRequest) {
                }

                override fun onSuccess(request: ImageRequest, metadata: ImageResult.Metadata) {
                    findViewById<ImageView>(R.id.previewImageView).apply {
                        // Posting waits for layout, so the image view has its size and bitmap
                        // placement when the offsets are read.
                        post {
                            // The first three components are the bitmap's left, top and drawn
                            // width inside the image view.
                            val (imageLeft, imageTop, imageWidth) = getBitmapPositionInsideImageView()
                            lowResolutionIcon.apply {
                                val params = layoutParams as FrameLayout.LayoutParams
                                params.topMargin = imageTop + padding
                                params.leftMargin = imageLeft + padding
                                layoutParams = params
                                // Shown only for low-resolution pages; otherwise removed.
                                visibility = if (isLowResolution) VISIBLE else GONE
                            }
                            if (counterVisible) {
                                counterTextView.apply {
                                    visible()
                                    val params = layoutParams as FrameLayout.LayoutParams
                                    params.topMargin = imageTop + padding
                                    // This is the gap from the bitmap's right edge to the view's
                                    // right edge plus padding: view width 400, bitmap left 50,
                                    // width 300 gives 400 - 350 + padding.
                                    params.rightMargin =
                                        previewImageView.width - (imageLeft + imageWidth) + padding
                                    layoutParams = params
                                }

                            }
                        }
                    }
                }
            })
        })
    }
}
