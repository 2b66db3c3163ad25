/*
 * Turns a product thumbnail request into a drawable for the Coil image loader. fetch first
 * resolves the request into a concrete product with a width and a low-resolution flag, looking the
 * product up by id when needed. It then tries the thumbnail cache under a key built from those
 * three values, and on a miss renders the cover with PageRenderer and stores the result. The
 * lazily loaded layouts are shared by every album render made through this fetcher instance.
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
import com.galtedor.core.log.LogManager
import com.galtedor.device.cache.ProductThumbnailCache
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.product.CoverInfo
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.product.Side
import com.galtedor.domain.model.product.toProductPages
import com.galtedor.domain.model.product.toTwoProductPages
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import com.galtedor.render.PageRenderer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProductCoilFetcher(
    private val context: Context,
    private val productThumbnailImageCache: ProductThumbnailCache,
    private val renderer: PageRenderer,
    private val localProductsRepository: LocalProductsRepository,
    private val localSettingsRepository: ProductSettingsRepository
) : Fetcher<ProductThumbnailSpec> {

    /**
     * Loaded once, on the first album render, and then reused for every later album this instance
     * renders.
     */
    private val layouts: List<Layout> by lazy {
        localSettingsRepository.getLayouts(localSettingsRepository.provider.allLayouts())
    }

    private val logger = LogManager.instance.get("ProductCoilFetcher")

    /**
     * Only requests that already carry a product get a memory-cache key, so id-based requests are
     * never matched in Coil's memory cache before fetch runs.
     */
    override fun key(data: ProductThumbnailSpec): String? = when (data) {
        is ProductCoilRenderCoverData -> cacheKey(data)
        else -> null
    }

    override suspend fun fetch(
        pool: BitmapPool,
        data: ProductThumbnailSpec,
        size: Size,
        options: Options
    ): FetchResult {
        // Errors are logged and rethrown, so Coil still reports the request as failed.
        val productRenderData = try {
            resolveProductRenderData(data)
        } catch (t: Throwable) {
            logger.warning(t, "Failed to generate preview")
            throw t
        }

        val (cached, source) = try {
            loadCachedBitmap(productRenderData)?.also { (_, cachedSource) ->
                logger.debug("Use cache image, source: $cachedSource")
            } ?: renderBitmap(productRenderData).let { rendered ->
                logger.debug("Generate new image")
                // Fresh renders are reported as NETWORK, while cache hits from loadCachedBitmap
                // report DISK.
                rendered to DataSource.NETWORK
            }
        } catch (e: Throwable) {
            logger.warning(e, "Failed to generate preview")
            throw e
        }

        return DrawableResult(
            BitmapDrawable(context.resources, cached),
            isSampled = false,
            source
        )
    }

    private fun loadCachedBitmap(data: ProductCoilRenderCoverData): Pair<Bitmap, DataSource>? {
        // On a hit the bitmap is put back under the same key with the flag false, whereas freshly
        // rendered bitmaps are stored with true.
        return productThumbnailImageCache.getBitmap(cacheKey(data))?.let { bitmap ->
            productThumbnailImageCache.putBitmap(cacheKey(data), bitmap, false)
            bitmap to DataSource.DISK
        }
    }

    private fun renderBitmap(data: ProductCoilRenderCoverData): Bitmap {
        return when (val product = data.product) {
            is Album -> {
                // Only the first spread is rendered as the thumbnail, and first() throws if the
                // album yields no spreads.
                val spread = product.pages.toProductPages(
                    album = product,
                    layouts = layouts
                ).toTwoProductPages().first()

                val coverInfo = with(CoverInfo) { spread.leftProductPage.toCoverInfo() }

                // The spread holds two pages, so the requested width is doubled, for example 300
                // becomes 600.
                renderer.renderSpread(
                    width = data.width * 2,
                    pages = spread,
                    side = Side.LEFT,
                    coverInfo = coverInfo,
                    isLowResolutionMarkEnabled = data.showLowResolutionMark
                )
            }
            is SinglePrint -> {
                val productPage = product.pages.toProductPages().first()

                renderer.renderPage(
                    width = data.width,
                    page = productPage,
                    isLowResolutionMarkEnabled = data.showLowResolutionMark
                )
            }
            else -> error("Product type mot supported, $product")
        }.also {
            // Every successful render is written to the cache before it is returned, so the next
            // request with the same key can skip rendering.
            productThumbnailImageCache.putBitmap(cacheKey(data), it, true)
        }
    }

    /**
     * Width and the low-resolution flag are part of the key, so the same product at 300 and 600
     * pixels is cached as two separate entries.
     */
    private fun cacheKey(data: ProductCoilRenderCoverData): String {
        return productThumbnailImageCache.buildCoverKey(
            product = data.product,
            batchSize = data.width,
            lowResolution = data.showLowResolutionMark
        )
    }

    private suspend fun resolveProductRenderData(data: ProductThumbnailSpec): ProductCoilRenderCoverData {
        return when (data) {
            is ProductDataCoilRenderCoverData -> {
                // The repository lookup runs on the Default dispatcher rather than on the caller's
                // thread.
                val product = withContext(Dispatchers.Default) {
                    when (data.productType) {
                        ProductType.ALBUM -> localProductsRepository.getAlbumById(data.productId)
                        ProductType.SINGLE_PRINT -> localProductsRepository.getSinglePrintById(data.productId)
                    }
                }

                // If the repository returns null for the id, the non-null assertion throws, and
                // fetch logs the failure and rethrows it.
                ProductCoilRenderCoverData(
                    product = product!!,
                    width = data.width,
                    showLowResolutionMark = data.showLowResolutionMark
                )
            }
            is ProductCoilRenderCoverData -> data
        }
    }
}
