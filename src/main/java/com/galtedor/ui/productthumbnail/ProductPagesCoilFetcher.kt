/*
 * Lets Coil load product previews that are drawn on the device rather than downloaded. Coil asks
 * key for a cache key, built by ProductThumbnailCache from the request's fields. On a cache miss,
 * fetch renders the request with the PageRenderer on a private dispatcher and wraps the bitmap in
 * a drawable. Two-page requests become cover renders and single-print requests become page
 * renders.
 */
package com.galtedor.ui.productthumbnail

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import coil.bitmap.BitmapPool
import coil.decode.DataSource
import coil.decode.Options
import coil.fetch.DrawableResult
import coil.fetch.FetchResult
import coil.fetch.Fetcher
import coil.size.Size
import com.galtedor.device.cache.ProductThumbnailCache
import com.galtedor.render.PageRenderer
import com.galtedor.render.RenderMode
import java.util.concurrent.Executors
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

class ProductPagesCoilFetcher(
    private val context: Context,
    private val productThumbnailImageCache: ProductThumbnailCache,
    private val renderer: PageRenderer
) : Fetcher<ProductPagesRequest> {

    // Rendering runs off the main thread on a small fixed pool
    private val dispatcher: ExecutorCoroutineDispatcher = Executors.newFixedThreadPool(5).asCoroutineDispatcher()

    /**
     * Every request field that changes the output goes into the key, so requests that differ only
     * in width or low-resolution mark get separate cache entries. The when needs no else because
     * these two types cover every subclass of the sealed request.
     */
    private fun buildCacheKey(request: ProductPagesRequest): String = when (request) {
        is TwoPagesProductRenderRequest -> productThumbnailImageCache.buildAlbumKey(
            request.albumId,
            request.sizeId,
            request.paperId,
            request.coverId,
            request.coverInfo,
            request.width,
            request.isLowResolutionMarkEnabled,
            request.pages
        )
        is SinglePrintProductRenderRequest -> productThumbnailImageCache.buildSingleKey(
            request.singlePrintId,
            request.sizeId,
            request.paperId,
            request.width,
            request.isLowResolutionMarkEnabled,
            request.page
        )
    }

    /**
     * Coil uses this string as the memory cache key, so an equal key returns the cached bitmap
     * without calling fetch.
     */
    override fun key(data: ProductPagesRequest): String? = buildCacheKey(data)

    override fun handles(data: ProductPagesRequest): Boolean = super.handles(data)

    /**
     * The size, options and bitmap pool from Coil are ignored, because the output width comes from
     * the request itself. The drawable is marked as not sampled and tagged NETWORK.
     */
    override suspend fun fetch(
        pool: BitmapPool,
        data: ProductPagesRequest,
        size: Size,
        options: Options
    ): FetchResult = (generateImage(data) to DataSource.NETWORK).let {
        DrawableResult(BitmapDrawable(context.resources, it.first), false, it.second)
    }

    private suspend fun generateImage(request: ProductPagesRequest): Bitmap =
        withContext(dispatcher) {
            when (request) {
                is TwoPagesProductRenderRequest -> renderer.renderCover(
                    request.width,
                    request.pages,
                    request.coverInfo,
                    RenderMode(
                        isGeneratedPreviewRenderMode = true,
                        includeBackground = true,
                        includePlaceholders = false,
                        includeLowResolutionMark = request.isLowResolutionMarkEnabled,
                        useRenderedBackground = true
                    )
                )
                is SinglePrintProductRenderRequest -> renderer.renderPage(
                    request.width,
                    request.page,
                    request.isLowResolutionMarkEnabled
                )
            }
        }
}
