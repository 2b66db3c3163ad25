package com.galtedor.services.images

import java.io.File

interface ImageResizer {
  /**
   * Writes src to dst, scaled down to at most maxPixels pixels.
   */
  fun resize(src: File, dst: File, maxPixels: Int)
}
