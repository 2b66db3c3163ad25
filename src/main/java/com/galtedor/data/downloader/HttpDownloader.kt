/*
 * Download handler for http and https URIs. It opens an HttpURLConnection with the configured
 * timeouts and user agent, rejects every status except 200, and copies the body into the request's
 * file using Content-Length as the progress total.
 */
package com.galtedor.data.downloader

import com.galtedor.core.utils.StreamUtils
import com.galtedor.domain.exception.downloader.DownloadException
import com.galtedor.services.download.DownloadManager.DownloadRequest
import java.io.BufferedInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class HttpDownloader : StreamDownloader() {

    override infix fun canHandle(request: DownloadRequest): Boolean {
        val scheme = request.uri.scheme
        return "http".equals(scheme, true) || "https".equals(scheme, true)
    }

    /**
     * Returns default when the header is absent or not a number; a missing header gives null,
     * which Long.parseLong also rejects with NumberFormatException.
     */
    private fun parseLongHeader(connection: HttpURLConnection, name: String, default: Long): Long {
        return try {
            java.lang.Long.parseLong(connection.getHeaderField(name))
        } catch (ignored: NumberFormatException) {
            default
        }
    }

    @Throws(DownloadException::class, IOException::class)
    override fun download(config: DownloaderConfig, request: DownloadRequest) {
        var istream: BufferedInputStream? = null
        try {
            val connection = URL(request.uri.toString()).openConnection() as HttpURLConnection
            connection.connectTimeout = config.connectTimeout
            connection.readTimeout = config.readTimeout
            connection.setRequestProperty("User-Agent", config.userAgent)
            // Reading the code sends the request and waits for the response headers.
            val responseCode = connection.responseCode
            // Any other code, including 204 or 206, fails with a DownloadException that carries
            // the code.
            if (200 != responseCode) {
                connection.disconnect()
                throw DownloadException(responseCode, "Failed to download file, http response code = $responseCode")
            }
            istream = BufferedInputStream(connection.inputStream)
            copyToFile(request, config, istream, parseLongHeader(connection, "Content-Length", -1))
        } finally {
            StreamUtils.closeQuietly(istream)
        }
    }
}
