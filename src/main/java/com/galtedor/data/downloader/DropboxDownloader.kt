/*
 * Download handler for dropbox URIs. The URI path is used as the Dropbox file path: its metadata
 * is fetched for the byte size, then the file's content stream is copied into the request's file
 * with that size as the progress total.
 */
package com.galtedor.data.downloader

import com.galtedor.social.account.dropbox.DropboxAccount
import com.galtedor.core.utils.StreamUtils
import com.galtedor.services.download.DownloadManager.DownloadRequest
import com.galtedor.data.repository.dropbox.withSetAddress
import com.dropbox.core.DbxException
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.v2.DbxClientV2
import com.dropbox.core.v2.files.FileMetadata
import java.io.BufferedInputStream
import java.io.IOException

class DropboxDownloader(private val dropboxAccount: DropboxAccount) : StreamDownloader() {

    override infix fun canHandle(request: DownloadRequest): Boolean = "dropbox".equals(request.uri.scheme, true)

    @Throws(DbxException::class, IOException::class)
    override fun download(config: DownloaderConfig, request: DownloadRequest) {
        var istream: BufferedInputStream? = null
        try {
            val requestConfig = DbxRequestConfig.newBuilder("gallery-client").withSetAddress().build()
            // A new client is built on each download, using the account's current access token.
            val client = DbxClientV2(requestConfig, dropboxAccount.accessToken)
            val path = request.uri.path
            // The cast fails for any non-file entry such as a folder, so such a path ends in a
            // ClassCastException instead of a download.
            val metadata = client.files().getMetadata(path) as FileMetadata
            val downloader = client.files().download(path)
            istream = BufferedInputStream(downloader.inputStream)
            copyToFile(request, config, istream, metadata.size)
        }
        finally {
            StreamUtils.closeQuietly(istream)
        }
    }
}
