/*
 * Decodes a bitmap from a content URI, a file URI or a bare path, picked by the parsed scheme.
 * Content images are decoded with the rotation read from their stream, and any other scheme is
 * rejected.
 */
package com.galtedor.device.helpers

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.galtedor.core.utils.ImageUtils
import com.galtedor.core.utils.StreamUtils
import com.galtedor.services.io.BitmapLoader
import java.io.FileNotFoundException

class ContentOrFileBitmapLoader(private val context: Context) : BitmapLoader {
  @Throws(FileNotFoundException::class)
  override fun loadBitmap(imagePathString: String): Bitmap {
    val imageUri = Uri.parse(imagePathString)
    return when (imageUri.scheme) {
      "content" -> {
        var stream = context.contentResolver.openInputStream(imageUri)!!
        val rotation = stream.use {
          ImageUtils.readRotation(it)
        }

        // The first stream is consumed by reading the rotation, so the image is decoded from a new one
        stream = context.contentResolver.openInputStream(imageUri)!!
        try {
          ImageUtils.decodeStream(stream, rotation)
        } finally {
          StreamUtils.closeQuietly(stream)
        }
      }
      "file" -> {
        ImageUtils.decodeFile(imageUri.path!!)
      }
      null -> ImageUtils.decodeFile(imagePathString)
      else -> {
        throw IllegalArgumentException("Failed to load bitmap photo $imagePathString")
      }
    }
  }
}
