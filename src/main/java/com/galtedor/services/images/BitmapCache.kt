/*
 * Holds Bitmaps keyed by image path. get may return null, and keys lists the stored paths.
 */
package com.galtedor.services.images

import android.graphics.Bitmap

interface BitmapCache {
  operator fun get(imagePath: String): Bitmap?
  fun put(imagePath: String, bitmap: Bitmap)
  fun remove(imagePath: String)
  fun clear()
  fun keys(): Set<String>

  companion object
}
