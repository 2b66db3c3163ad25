/*
 * Renders a two-page product spread as one cover bitmap off the main thread, caches it, splits it
 * into left and right halves, and passes them with the caller to a callback. Each call launches in
 * one shared scope, but the launch overrides the dispatcher with Dispatchers.Default. The callback
 * itself runs on the dispatcher argument. Cache entries are keyed by cover, combined page sizes,
 * index, render mode and spread uid.
 */
package com.galtedor.ui.productthumbnail

import android.graphics.Bitmap

import com.galtedor.core.log.LogManager
import com.galtedor.core.log.Logger
import com.galtedor.domain.model.product.CoverInfo
import com.galtedor.domain.model.product.TwoProductPages
import com.galtedor.services.images.BitmapCache
import com.galtedor.render.PageRenderer
import com.galtedor.render.RenderMode
import com.galtedor.ui.utils.leftHalf
import com.galtedor.ui.utils.rightHalf

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CorroutineAsyncProductThumbnailRenderer(
    private val renderer: PageRenderer,
    private val cache: BitmapCache
) {
    private val logger: Logger = LogManager.instance
        .get("CorroutineAsyncProductThumbnailRenderer")

    /**
     * The scope is created on first use and shared by every call; Main is only its base context,
     * since each launch replaces it with Default.
     */
    private val uiScope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.Main)
    }

    fun <T> renderAlbumSpread(
        albumIndex: Int,
        pages: TwoProductPages,
        coverInfo: CoverInfo,
        renderMode: RenderMode,
        dispatcher: CoroutineDispatcher = Dispatchers.Main,
        caller: T,
        callback: (caller: T, left: Bitmap?, right: Bitmap?) -> Unit
    ) {
        // This handler is built per call and logs any uncaught exception from the job, including
        // one thrown by the callback. When rendering fails, the callback is not invoked.
        val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                logger.error(exception, "Exception in the renderAlbumSpread")
            }
        }

        // render off the main thread, deliver the result on the given dispatcher
        uiScope.launch(
            Dispatchers.Default + exceptionHandler
        ) {
            // The modified mode is used for both the cache key and the render, so these previews
            // are cached apart from entries built with the unmodified mode.
            val rm = renderMode.copy(
                isGeneratedPreviewRenderMode = true
            )

            val cacheKey = buildCacheKey(
                info = coverInfo,
                index = albumIndex,
                spread = pages,
                renderMode = rm
            )

            // On a cache miss, the spread is rendered and stored before being split.
            var bitmap = cache[cacheKey]
            if (bitmap == null) {
                bitmap = renderer.renderCover(
                    width = albumIndex,
                    pages = pages,
                    coverInfo = coverInfo,
                    renderMode = rm
                )

                cache.put(cacheKey, bitmap)
            }

            // The halves are computed on Default, so the switch to the dispatcher only delivers
            // them.
            val left = bitmap.leftHalf()
            val right = bitmap.rightHalf()
            withContext(dispatcher) {
                callback(caller, left, right)
            }
        }
    }

    /**
     * The parts are joined with ":", and a missing right page counts as zero. For example, a left
     * page of 400×300 with no right page contributes "400:300". renderMode contributes its string
     * form.
     */
    private fun buildCacheKey(
        info: CoverInfo,
        index: Int,
        spread: TwoProductPages,
        renderMode: RenderMode
    ): String =
        listOf(
            info.coverType.name,
            info.coverColor,
            spread.leftProductPage.width + (spread.rightProductPage?.width ?: 0),
            spread.leftProductPage.height + (spread.rightProductPage?.height ?: 0),
            index,
            renderMode,
            spread.uid
        ).joinToString(separator = ":")

}
