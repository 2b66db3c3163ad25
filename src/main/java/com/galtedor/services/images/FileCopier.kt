package com.galtedor.services.images

import java.io.File

interface FileCopier {
  /**
   * The caller chooses bufferSize on every copy.
   */
  fun copy(target: File, destination: File, bufferSize: Int)
}
