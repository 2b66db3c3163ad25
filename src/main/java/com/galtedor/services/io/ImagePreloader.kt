package com.galtedor.services.io

interface ImagePreloader {
  /**
   * Loads the image at uri into the image cache.
   */
  fun preload(uri: String)
}
