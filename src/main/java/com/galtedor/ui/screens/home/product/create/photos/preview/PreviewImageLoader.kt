/*
 * Loads a viewer image into an ImageView with Coil, using the file's url when present and
 * otherwise the image thumbnail from its media info.
 */
package com.galtedor.ui.screens.home.product.create.photos.preview

import android.graphics.drawable.Drawable
import android.widget.ImageView
import coil.request.ImageRequest
import com.galtedor.domain.model.filesystem.FileMetadata

object PreviewImageLoader : com.stfalcon.imageviewer.loader.ImageLoader<FileMetadata> {

    override fun loadImage(
        imageView: ImageView,
        metadata: FileMetadata,
        placeholder: Drawable?
    ) {
        val uri = metadata.url ?: metadata.mediaInfo?.imageInfo?.thumb

        val context = imageView.context
        val imageLoader = coil.Coil.imageLoader(context)
        val request = ImageRequest.Builder(context)
            .data(uri)
            .target(imageView)
            .apply {
                if (placeholder != null) placeholder(placeholder)
            }
            .build()

        // enqueue runs the request asynchronously; the placeholder, when given, is shown until the
        // load completes.
        imageLoader.enqueue(request)
    }
}
