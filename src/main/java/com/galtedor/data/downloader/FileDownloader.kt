/*
 * Download handler that copies a local file: URI into the request's file, with progress reported
 * against an unknown total.
 */
package com.galtedor.data.downloader

import com.galtedor.core.utils.StreamUtils
import com.galtedor.services.download.DownloadManager.DownloadRequest
import java.io.FileInputStream
import java.io.IOException

class FileDownloader : StreamDownloader() {

    override infix fun canHandle(request: DownloadRequest) = "file".equals(request.uri.scheme, true)

    @Throws(IOException::class)
    override fun download(config: DownloaderConfig, request: DownloadRequest) {
        var istream: FileInputStream? = null
        try {
            val filepath = request.uri.toString().removePrefix("file://")
            istream = FileInputStream(filepath)
            copyToFile(request, config, istream, -1)
        }
        finally {
            StreamUtils.closeQuietly(istream)
        }
    }
}
