/*
 * Adds ImageView extensions that start a Coil load of a locally rendered product preview. Each one
 * packs its item into a render request, targets the view and runs the caller's builder last, so
 * the builder can override earlier settings. It then enqueues the request and returns the
 * Disposable.
 */
package com.galtedor.ui.productthumbnail

import android.widget.ImageView
import coil.ImageLoader
import coil.imageLoader
import coil.request.Disposable
import coil.request.ImageRequest
import com.galtedor.App
import com.galtedor.domain.model.product.CoverInfo
import com.galtedor.ui.model.product.PagePreviewItem
import com.galtedor.ui.model.product.SinglePreviewItem

fun ImageView.loadProductPages(
    item: PagePreviewItem?,
    coverInfo: CoverInfo,
    width: Int = App.instance.thumbnailWidth,
    isLowResolutionMarkEnabled: Boolean = true,
    imageLoader: ImageLoader = this.context.imageLoader,
    builder: ImageRequest.Builder.() -> Unit = {}
): Disposable = ImageRequest.Builder(context)
    .data(
        if (item?.twoPages != null) {
            // Reached only when twoPages is non-null. sizeInfo, paperInfo and coverInfo on the
            // item must then also be set, or the !! throws. The coverInfo argument and the item's
            // albumCoverId are separate inputs.
            TwoPagesProductRenderRequest(
                albumId = item.id,
                pages = item.twoPages,
                sizeId = item.sizeInfo!!.id,
                paperId = item.paperInfo!!.albumPaperId,
                coverInfo = coverInfo,
                coverId = item.coverInfo!!.albumCoverId,
                width = width,
                isLowResolutionMarkEnabled = isLowResolutionMarkEnabled
            )
        } else {
            // With no item or no two pages, the request carries null data, so no render request
            // exists for the fetcher.
            null
        }
    ).target(this)
    .apply(builder)
    .let { imageLoader.enqueue(it.build()) }

/**
 * Unlike loadProductPages, the item is required, and its paper and size info are read without null
 * checks.
 */
fun ImageView.loadSinglePrint(
    item: SinglePreviewItem,
    width: Int = App.instance.thumbnailWidth,
    isLowResolutionMarkEnabled: Boolean = true,
    imageLoader: ImageLoader = this.context.imageLoader,
    builder: ImageRequest.Builder.() -> Unit = {}
): Disposable = ImageRequest.Builder(context)
    .data(
        SinglePrintProductRenderRequest(
            singlePrintId = item.singlePrintId,
            page = item.productPage,
            paperId = item.paperInfo.id,
            sizeId = item.sizeInfo.id,
            width = width,
            isLowResolutionMarkEnabled = isLowResolutionMarkEnabled
        )
    ).target(this)
    .apply(builder)
    .let { imageLoader.enqueue(it.build()) }
