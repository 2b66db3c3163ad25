/*
 * Routes a download request to the first registered handler that accepts its URI, and turns every
 * outcome into a DownloadResult instead of a thrown exception. A target file that already exists
 * counts as already downloaded. Handlers are tried in the set's insertion order. The Builder
 * always puts HttpDownloader first, ahead of any added handler, and always uses a default
 * DownloaderConfig.
 */
package com.galtedor.data.downloader

import com.galtedor.services.download.DownloadManager.DownloadRequest
import com.galtedor.services.download.DownloadManager.DownloadResult
import com.galtedor.domain.exception.downloader.DownloadException
import com.dropbox.core.DbxException
import java.io.IOException

class DownloadManager(
        private val config: DownloaderConfig,
        private val handlers:Set<DownloadManager.DownloadHandler>) : com.galtedor.services.download.DownloadManager {

        override fun  enqueue(request: DownloadRequest) : DownloadResult {
            try {
                // When the file exists nothing is fetched: its current length is reported as both
                // values, so a 5000-byte file gives onProgress(5000, 5000).
                if(!request.file.exists()) {
                    handlers.forEach {
                        if(it.canHandle(request)) {
                            try {
                                it.download(config, request)
                                return DownloadResult(request, null)
                            }
                            catch (error: Throwable) {
                                request.file.delete()
                                request.listener?.onError(error)
                                return DownloadResult(request, error)
                            }
                        }
                    }
                    // This is caught by the outer catch below, so a URI no handler accepts yields
                    // a failed result without onError being called.
                    throw IllegalArgumentException("There are no handlers which can handle request '$request'");
                }
                else {
                    val length = request.file.length();
                    request.listener?.onProgress(length, length)
                    return DownloadResult(request, null)
                }
            }
            catch (error: Throwable) {
                request.file.delete()
                return DownloadResult(request, error)
            }
        }

    class Builder() {

        private val config = DownloaderConfig()

        private val handlers = mutableSetOf<DownloadManager.DownloadHandler>(
            HttpDownloader())

        fun addHandler(handler: DownloadManager.DownloadHandler) {
            handlers.add(handler)
        }

        fun build() = DownloadManager(config, handlers)
    }

    interface DownloadHandler {

        @Throws(DownloadException::class, DbxException::class, IOException::class)
        fun download(config: DownloaderConfig, request: DownloadRequest)

        infix fun canHandle(request: DownloadRequest): Boolean
    }
}
