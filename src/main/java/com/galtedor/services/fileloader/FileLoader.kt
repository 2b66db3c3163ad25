package com.galtedor.services.fileloader

import com.galtedor.domain.model.filesystem.FileMetadata
import java.io.File

interface FileLoader {
  /**
   * Read metadata of the file at [path]
   */
  fun readMetadata(path: String): FileMetadata
  /**
   * Reports the outcome through callback: onSuccess with a path, or onError with the cause.
   */
  fun load(file: File, callback: FileLoader.LoadCallback)

  interface LoadCallback {
    /**
     * Call when the load operation is completed successfully.
     */
    fun onSuccess(path: String)

    /**
     * Call when the load operation fails
     * @param error error that caused the operation to fail
     */
    fun onError(error: Throwable)
  }
}
