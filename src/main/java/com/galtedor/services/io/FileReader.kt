package com.galtedor.services.io

import java.io.IOException

interface FileReader {

  /**
   * Read file as string
   * @param path path of the file to read
   */
  @Throws(IOException::class)
  fun readText(path: String): String
}
