/*
 * Download handler that copies media content-provider URIs through the app's ContentResolver into
 * the request's file, with progress reported against an unknown total.
 */
package com.galtedor.data.downloader

import android.content.Context
import com.galtedor.core.utils.StreamUtils
import com.galtedor.services.download.DownloadManager.DownloadRequest
import java.io.BufferedInputStream
import java.io.IOException

class ContentDownloader(ctx: Context) : StreamDownloader() {

    /**
     * Only the application context is kept, not the context passed in.
     */
    private val context = ctx.applicationContext

    /**
     * Accepts only URIs with scheme content and authority media, ignoring case.
     */
    override infix fun canHandle(request: DownloadRequest) =
            "content".equals(request.uri.scheme, true) &&
            "media".equals(request.uri.authority, true)


    @Throws(IOException::class)
    override fun download(config: DownloaderConfig, request: DownloadRequest) {
        var istream: BufferedInputStream? = null
        try {
            istream = BufferedInputStream(context.contentResolver.openInputStream(request.uri))
            // A total of -1 tells copyToFile and the listener that the length is unknown.
            copyToFile(request, config, istream, -1)
        }
        finally {
            StreamUtils.closeQuietly(istream)
        }
    }
}
