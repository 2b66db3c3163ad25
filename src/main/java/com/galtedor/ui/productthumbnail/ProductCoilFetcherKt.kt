/*
 * Provides shortcuts that wrap a product, a width and a low-resolution flag into render data and
 * enqueue it with a Coil ImageLoader. They share a default width taken from the app, so calls that
 * don't pass a width build the same cache key.
 */
package com.galtedor.ui.productthumbnail

import android.content.Context
import android.widget.ImageView
import coil.Coil
import coil.ImageLoader
import coil.request.Disposable
import coil.request.ImageRequest
import com.galtedor.App
import com.galtedor.domain.model.BaseProduct

fun ImageView.load(
    product: BaseProduct,
    width: Int = App.instance.thumbnailWidth,
    showLowResolutionMark: Boolean = false,
    imageLoader: ImageLoader = Coil.imageLoader(context),
    builder: ImageRequest.Builder.() -> Unit = {}
): Disposable {
    // The caller's builder is applied after the target is set, so it can replace the target or add
    // listeners and transformations.
    return imageLoader.enqueue(
        ImageRequest.Builder(context)
            .data(
                ProductCoilRenderCoverData(product, width, showLowResolutionMark)
            )
            .target(this)
            .apply(builder)
            .build()
    )
}

/**
 * The name the lists and dialogs load a product cover into an ImageView by; configurator is the
 * request builder.
 */
fun ImageView.loadProductInto(
    baseProduct: BaseProduct,
    configurator: ImageRequest.Builder.() -> Unit = {}
): Disposable = load(baseProduct, builder = configurator)

/**
 * No target is set here, so the rendered result reaches only whatever target or listener the
 * builder adds.
 */
fun ImageLoader.load(
    context: Context,
    product: BaseProduct,
    width: Int = App.instance.thumbnailWidth,
    showLowResolutionMark: Boolean = false,
    builder: ImageRequest.Builder.() -> Unit = {}
): Disposable {
    return enqueue(
        ImageRequest.Builder(context)
            .data(ProductCoilRenderCoverData(product, width, showLowResolutionMark))
            .apply(builder)
            .build()
    )
}
