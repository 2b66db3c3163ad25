/*
 * Loads a bitmap sized for a requested size from a URI string, choosing a loader by scheme. A file
 * URI loads from its path. An android.resource URI must name a drawable of this app's own package.
 * A content URI is read through the content resolver. Any other scheme, or a resource URI of
 * another form, throws IllegalArgumentException.
 */
package com.galtedor.device.cache.image

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.galtedor.core.utils.ImageUtils
import com.galtedor.core.utils.StreamUtils
import com.galtedor.services.images.ThumbnailProvider
import java.io.InputStream

internal class BitmapUriLoader(ctx: Context) : ThumbnailProvider {

    private val context = ctx.applicationContext
    private val packageName = ctx.packageName

    override fun getThumbnail(uri: String, size: Int): Bitmap {
        val u = Uri.parse(uri)
        when {
            u.scheme == "file" -> return ImageUtils.loadBitmapFromPath(u.path!!, size)
            u.scheme == "android.resource" -> {
                val path = u.pathSegments
                if (u.authority == packageName && 2 == path.size && "drawable" == path[0]) {
                    val id = context.resources.getIdentifier(path[1], path[0], u.authority)
                    return ImageUtils.loadBitmapFromResource(context.resources, id, size)
                }
                throw IllegalArgumentException("Incorrect or unsupported uri: $uri")
            }
            u.scheme == "content" -> {
                var stream: InputStream? = null
                try {
                    // The first stream only reads the image info and is closed by use. A fresh
                    // stream is opened for decoding because the first has already been consumed.
                    val bounds = context.contentResolver.openInputStream(u)!!.use {
                        ImageUtils.readImageInfo(it)
                    }
                    stream = context.contentResolver.openInputStream(u)!!
                    return ImageUtils.loadBitmapFromStream(stream, bounds, size)
                } finally {
                    // Closes the decoding stream whether loading returns or throws.
                    StreamUtils.closeQuietly(stream)
                }
            }
            else -> throw IllegalArgumentException("Failed to load bitmap from $uri - unsupported uri scheme (only 'file', 'resource', 'content' are supported)")
        }
    }
}
