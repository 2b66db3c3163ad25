/*
 * Holds the album's two-page spreads and cover info and maps book-view page indices to spreads. It
 * either starts asynchronous spread rendering, whose results reach the constructor callback, or
 * binds a spread into a ReviewProductPageView. setPages must come first, since lookups index the
 * spread list and rendering needs non-null cover info.
 */
package com.galtedor.ui.widget.bookview

import android.content.Context
import android.graphics.Bitmap
import androidx.core.graphics.drawable.toBitmap
import com.galtedor.core.utils.replaceAllElements
import com.galtedor.device.cache.image.MemoryImageCache
import com.galtedor.domain.model.product.CoverInfo
import com.galtedor.domain.model.product.TwoProductPages
import com.galtedor.render.RenderMode
import com.galtedor.ui.productthumbnail.CorroutineAsyncProductThumbnailRenderer
import com.galtedor.ui.productthumbnail.ProductThumbnailRendererImpl
import com.galtedor.ui.widget.review.album.CoverDrawables
import com.galtedor.ui.widget.review.album.ReviewProductPageView

class BookPagesRenderer(
    context: Context,
    maxPlaceholders: Int,
    private val callback: (Int, Bitmap?, Bitmap?) -> Unit
) {
    var renderMode: RenderMode = RenderMode.default
    private val thumbnailRenderer = ProductThumbnailRendererImpl(context)
    private val thumbnailCache = MemoryImageCache(context, 0.1f)
    private val asyncRenderer =
        CorroutineAsyncProductThumbnailRenderer(thumbnailRenderer, thumbnailCache)
    private val pages = ArrayList<TwoProductPages>()
    private var coverInfo: CoverInfo? = null
    private val reviewRenderer = CoverDrawables(context)

    /**
     * Returns the spread being rendered, or null; a maxSize below 5 is raised to 5.
     */
    fun renderPagesAt(index: Int, maxSize: Int) =
        getPagesAt(index)?.also { pages -> renderPages(index, pages, copyRenderModeFor(index), maxSize.coerceAtLeast(5)) }

    /**
     * The background is included only within one page of an edge: with 6 pages, that is indices 0,
     * 1, 4 and 5.
     */
    private fun copyRenderModeFor(index: Int) = renderMode.copy(
        isGeneratedPreviewRenderMode = true,
        includeBackground = index.isNearEdge()
    )

    private fun renderPages(
        index: Int,
        twoProductPages: TwoProductPages,
        renderMode: RenderMode,
        maxSize: Int
    ) {
        // Passes the book-view index as caller; requireNotNull throws if cover info is missing.
        asyncRenderer.renderAlbumSpread(
            maxSize,
            twoProductPages,
            requireNotNull(coverInfo),
            renderMode,
            caller = index,
            callback = callback
        )
    }

    val pageCount
        get() = pages.size * 2
    private fun getPagesAt(index: Int) = index.toPagesIndex()?.let { pages[it] }

    /**
     * Edge indices map to spread 0 and others to (i + 1) / 2: with 6 pages, 1 and 2 give 1, and 3
     * and 4 give 2.
     */
    private fun Int.toPagesIndex(): Int? = when {
        isEdge() -> 0
        this < 0 || pageCount < this -> null
        else -> (this + 1) / 2
    }

    /**
     * True for 0 and for every index from pageCount - 1 upward.
     */
    fun Int.isEdge(): Boolean = this == 0 || this >= pageCount - 1
    private fun Int.isNearEdge(): Boolean =
        isEdge() || (this - 1).isEdge() || (this + 1).isEdge()

    fun bindProductPage(index: Int, productView: ReviewProductPageView) {
        getPagesAt(index)?.also { pages ->
            productView.updatePageBackgrounds(
                pages.leftProductPage,
                pages.rightProductPage,
                coverInfo
            )
        }
    }

    /**
     * Also passes the spread index and whether the index is past the first page and before the
     * last.
     */
    fun bindRenderedPages(index: Int, productView: ReviewProductPageView) {
        val pagesAt = getPagesAt(index)
        if (pagesAt != null) {
            productView.setRenderMode(renderMode)
            productView.setPages(
                pagesAt.leftProductPage,
                pagesAt.rightProductPage,
                requireNotNull(coverInfo),
                index.toPagesIndex(),
                index > 0,
                index < pageCount - 1
            )
        }
    }


    fun setPages(pages: List<TwoProductPages>?, coverInfo: CoverInfo?) {
        this.pages.replaceAllElements(pages)
        this.coverInfo = coverInfo

    }

    /**
     * Null without cover info or for a non-positive size, which a bitmap cannot have; the cover is
     * always drawn with the default render mode.
     */
    fun createCoverBitmap(width: Int, height: Int): Bitmap? {
        return coverInfo?.let {
            if (width > 0 && height > 0) {
              reviewRenderer.getAltCoverDrawable(it, RenderMode.default).toBitmap(width, height)
            } else null
        }
    }

}
