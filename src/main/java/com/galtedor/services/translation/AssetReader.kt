package com.galtedor.services.translation

interface AssetReader {
  /**
   * The text of the asset file at path; null when it cannot be read.
   */
  fun readText(path: String): String?
}
