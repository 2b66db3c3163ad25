package com.galtedor.services.io

import android.graphics.Bitmap
import java.io.FileNotFoundException

interface BitmapLoader {
  @Throws(FileNotFoundException::class)
  fun load(filePath: String): Bitmap
}
