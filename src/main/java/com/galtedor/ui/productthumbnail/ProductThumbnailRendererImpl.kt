/*
 * Draws product pages into bitmaps offscreen, reusing pooled views instead of building a new one
 * per render. Each render method takes a view from the album or single-print pool and configures
 * it. It then measures and lays out the view at an exact size and draws it into an ARGB_8888
 * bitmap. Finally it clears photo metadata and returns the view to its pool. Pooled views are
 * built from the application context, so they hold no activity.
 */
package com.galtedor.ui.productthumbnail

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import com.galtedor.R
import com.galtedor.core.utils.ObjectPool
import com.galtedor.domain.model.product.CoverInfo
import com.galtedor.domain.model.product.ProductPage
import com.galtedor.domain.model.product.Side
import com.galtedor.domain.model.product.TwoProductPages
import com.galtedor.render.PageRenderer
import com.galtedor.render.RenderMode
import com.galtedor.ui.utils.findView
import com.galtedor.ui.widget.image.LayoutPhotoView
import com.galtedor.ui.widget.review.album.ReviewProductPageView
import com.galtedor.ui.widget.review.singleprint.ReviewSinglePrintItemView

class ProductThumbnailRendererImpl(ctx: Context) : PageRenderer {

    private val appContext = ctx.applicationContext

    /**
     * Covers and spreads share this pool, while single prints use the separate pool below.
     */
    private val albumViewPool = ObjectPool {
        ReviewProductPageView(appContext)
    }

    private val singlePrintViewPool = ObjectPool {
        ReviewSinglePrintItemView(appContext)
    }

    /**
     * Walks the tree depth first. For each child, matches inside it come before the child itself,
     * and the receiver is never checked. Returns a read-only copy.
     */
    private fun <T : View> ViewGroup.findViewsOfType(klass: Class<T>): List<T> {
        val list = mutableListOf<T>()
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view is ViewGroup) {
                list.addAll(view.findViewsOfType(klass))
            }
            if (klass.isInstance(view)) {
                list.add(klass.cast(view)!!)
            }
        }
        return list.toList()
    }

    // Pooled views are reused, so photo references are dropped after rendering
    private fun ReviewProductPageView.clearAlbumPhotoMetadata() {
        findViewsOfType(LayoutPhotoView::class.java).forEach {
            it.photoMetadata = null
        }
    }

    private fun ReviewSinglePrintItemView.clearSinglePrintPhotoMetadata() {
        findViewsOfType(LayoutPhotoView::class.java).forEach {
            it.photoMetadata = null
        }
    }

    /**
     * Relies on a prior measure pass, since the bitmap takes the measured size. A zero dimension
     * makes createBitmap throw. At four bytes per pixel, a 300 by 400 view needs 480,000 bytes.
     */
    private fun View.drawToBitmap(): Bitmap {
        val measuredWidth = measuredWidth
        val measuredHeight = measuredHeight
        val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        draw(canvas)
        return bitmap
    }

    /**
     * Zero padding leaves only page content in the bitmap. The height follows the view's own ratio
     * for the given width, and both EXACTLY specs fix the size before layout and draw.
     */
    override fun renderCover(
        width: Int,
        pages: TwoProductPages,
        coverInfo: CoverInfo,
        renderMode: RenderMode
    ): Bitmap {
        return albumViewPool.acquire().run {
            horizontalPadding = 0
            verticalPadding = 0
            setRenderMode(renderMode)
            renderTwoPages = true
            setPages(
                page = pages.leftProductPage,
                nextPage = pages.rightProductPage,
                coverInfo = coverInfo
            )

            val height = measureHeightForWidth(width)
            measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            )
            layout(0, 0, width, height)

            // Cleanup runs only after the bitmap exists, so the view goes back to the pool without
            // photo references.
            drawToBitmap().also {
                clearAlbumPhotoMetadata()
                albumViewPool.release(this)
            }
        }
    }

    /**
     * Lays out the whole spread but draws one page container, so the bitmap has that container's
     * measured size.
     */
    override fun renderSpread(
        width: Int,
        pages: TwoProductPages,
        side: Side,
        coverInfo: CoverInfo,
        isLowResolutionMarkEnabled: Boolean
    ): Bitmap {
        return albumViewPool.acquire().run {
            horizontalPadding = 0
            verticalPadding = 0
            setRenderMode(
                RenderMode(
                    isGeneratedPreviewRenderMode = true,
                    includeBackground = true,
                    includePlaceholders = false,
                    includeLowResolutionMark = isLowResolutionMarkEnabled
                )
            )
            renderTwoPages = false
            setPages(
                page = pages.leftProductPage,
                nextPage = pages.rightProductPage,
                coverInfo = coverInfo
            )

            // With a right page the view lays out both pages side by side
            val finishWidth = if (pages.rightProductPage != null) width * 2 else width
            // For example, width 300 with a right page measures a 600-wide view, with its height
            // taken from measureHeightForWidth(600).
            val height = measureHeightForWidth(finishWidth)
            measure(
                View.MeasureSpec.makeMeasureSpec(finishWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            )
            layout(0, 0, finishWidth, height)

            // Side.LEFT picks the left container, and any other side picks the right one.
            findView<View>(
                if (side == Side.LEFT) R.id.left_page_container
                else R.id.right_page_container
            ).drawToBitmap().also {
                clearAlbumPhotoMetadata()
                albumViewPool.release(this)
            }
        }
    }

    override fun renderPage(
        width: Int,
        page: ProductPage,
        isLowResolutionMarkEnabled: Boolean
    ): Bitmap {
        return singlePrintViewPool.acquire().run {
            renderMode = (
                RenderMode(
                    isGeneratedPreviewRenderMode = true,
                    includeBackground = true,
                    includePlaceholders = false,
                    includeLowResolutionMark = isLowResolutionMarkEnabled
                )
            )
            // No item is selected and no tag is needed in a thumbnail.
            setPage(page = page, selectedItem = null, tag = null)

            // The requested width becomes the longer edge. For width 300, a portrait page (height
            // greater than width) gets height 300 and a scaled width. Square and landscape pages
            // get width 300 and a scaled height.
            val (w, h) = if (page.height > page.width) {
                scaleWidthForHeight(width) to width
            } else {
                width to scaleHeightForWidth(width)
            }
            measure(
                View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)
            )
            layout(0, 0, w, h)
            drawToBitmap().also {
                clearSinglePrintPhotoMetadata()
                singlePrintViewPool.release(this)
            }
        }
    }
}
