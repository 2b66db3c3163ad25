/*
 * Turns an image URI into a cached file path: the loader decodes the image, the bitmap is scaled
 * against maxSize, and the result is written to the app cache directory under tempFileName.
 */
package com.galtedor.device.helpers

import android.content.Context
import com.galtedor.core.utils.ImageUtils
import com.galtedor.services.io.BitmapLoader
import com.galtedor.services.io.AvatarProvider
import java.io.IOException

class ImageCacheWriter(
    private val context: Context,
    private val photoProvider: BitmapLoader,
    private val tempFileName: String,
    private val maxSize: Int
) : AvatarProvider {
    @Throws(IOException::class)
    override fun getAvatarPath(imageUriString: String): String {
        val photoBitmap = photoProvider.loadBitmap(imageUriString)

        val resizedBitmap = ImageUtils.scaleBitmap(photoBitmap, maxSize)
        // A failed save returns an empty string, not null.
        return ImageUtils.saveToCache(
            resizedBitmap,
            context.cacheDir?.absolutePath,
            tempFileName
        ) ?: ""
    }
}
