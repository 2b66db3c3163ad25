/*
 * Returns a non-null Bitmap thumbnail for a path at a given size.
 */
package com.galtedor.services.images

import android.graphics.Bitmap

interface ThumbnailProvider {
  fun getThumbnail(path: String, size: Int): Bitmap
}
