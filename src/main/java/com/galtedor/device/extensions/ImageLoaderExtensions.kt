/*
 * Preloads images by enqueueing one Coil request per URL without waiting for results, using the
 * application context unless another is given.
 */
package com.galtedor.device.extensions

import android.content.Context
import coil.ImageLoader
import coil.request.ImageRequest
import com.galtedor.App

fun ImageLoader.fetchImages(imagesUrls: Collection<String?>, context: Context = App.instance) {
    imagesUrls.mapNotNull { fileURLs ->
        ImageRequest.Builder(context)
            .data(fileURLs)
            .build()
    }.forEach { enqueue(it) }
}
