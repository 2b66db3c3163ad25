package com.galtedor.services.download

import android.net.Uri
import java.io.File

interface DownloadManager {
  /**
   * listener may be null, in which case no progress or error callbacks can be delivered.
   */
  data class DownloadRequest(
      val uri: Uri,
      val file: File,
      val tag: Any?,
      val listener: DownloadListener?
  ) {
    companion object {
      /**
       * Helper function to create instances of [DownloadRequest] from string
       */
      fun create(uri: String, file: File, tag: Any?, listener: DownloadListener? = null): DownloadRequest {
        // Uri.parse does not validate the string, so a malformed uri still yields a Uri here.
        return DownloadRequest(
            uri = Uri.parse(uri),
            file = file,
            tag = tag,
            listener = listener
        )
      }
    }
  }

  /**
   * Pairs the original request with a nullable error.
   */
  data class DownloadResult(val request: DownloadRequest, val error: Throwable?)

  /**
   * Enqueue a request to download a file.
   */
  fun enqueue(request: DownloadRequest): DownloadResult

  /**
   * There is no success callback here; enqueue returns a DownloadResult instead.
   */
  interface DownloadListener {
    /**
     * Error that caused download operation to fail.
     */
    fun onError(error: Throwable)

    /**
     * Called during the download to indicate its progress.
     * @param currentBytes amount of bytes currently loaded
     * @param totalBytes amount of bytes that needs to be downloaded
     */
    fun onProgress(currentBytes: Long, totalBytes: Long)
  }
}
