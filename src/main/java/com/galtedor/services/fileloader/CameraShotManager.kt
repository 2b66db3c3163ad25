package com.galtedor.services.fileloader

import com.galtedor.domain.model.filesystem.FileMetadata
import java.io.File

interface CameraShotManager {
  /**
   * Read metadata of the file at [path]
   */
  fun readMetadata(path: String): FileMetadata
  /**
   * Adds the photo file to the device gallery; reports through callback: onSuccess with a path, or onError with the cause.
   */
  fun addToGallery(file: File, callback: CameraShotManager.LoadCallback)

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
