/*
 * Loads a Bitmap from a file path and declares FileNotFoundException for Java callers.
 */
package com.galtedor.services.io

import android.graphics.Bitmap
import java.io.FileNotFoundException

interface BitmapLoader {
  @Throws(FileNotFoundException::class)
  fun loadBitmap(filePath: String): Bitmap
}
