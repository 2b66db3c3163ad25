package com.galtedor.services.io

import java.io.IOException

interface AvatarProvider {
  /**
   * Scales the image at imageUri down and saves it in the cache; returns the saved file's path.
   */
  @Throws(IOException::class)
  fun getAvatarPath(imageUri: String): String
}
