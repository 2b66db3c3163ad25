/*
 * Lets Picasso load thumbnails of Dropbox files. Picasso first asks canHandleRequest whether a uri
 * belongs here. It then calls load, which builds a Dropbox client from the account's access token
 * and streams back a 640x480 PNG thumbnail of the uri's path.
 */
package com.galtedor.ui.utils

import com.galtedor.social.account.dropbox.DropboxAccount
import com.galtedor.data.repository.dropbox.withSetAddress
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.v2.files.ThumbnailFormat
import com.dropbox.core.v2.files.ThumbnailSize
import com.squareup.picasso.Picasso
import com.squareup.picasso.Request
import com.squareup.picasso.RequestHandler
import okio.source

class DropboxThumbnailRequestHandler(private val dropboxAccount: DropboxAccount) : RequestHandler() {

    // Handles only uris with the dropboxthumb scheme

    override fun canHandleRequest(data: Request?): Boolean {
        // The !! throws if Picasso passes a null request, while a null scheme simply fails the
        // string comparison and returns false.
        val uri = data!!.uri
        return "dropboxthumb" == uri.scheme
    }

    override fun load(request: Request?, networkPolicy: Int): Result {
        // Loads the thumbnail for the uri from Dropbox
        // Create Dropbox client
        val config = DbxRequestConfig.newBuilder("galtedor").withSetAddress().build()
        val accessToken = dropboxAccount.accessToken
        val client = com.dropbox.core.v2.DbxClientV2(config, accessToken).files()

        // Get thumbnail for uri
        val thumbBuilder = client.getThumbnailBuilder(request!!.uri.path)
        thumbBuilder.withFormat(ThumbnailFormat.PNG)
        thumbBuilder.withSize(ThumbnailSize.W640H480)

        val downloader = thumbBuilder.start()
        // The download stream is wrapped as an okio Source and passed on unread, so Picasso
        // decodes straight from the network response instead of from a buffered copy.
        val stream = downloader.inputStream
        val source = stream.source()
        return Result(source, Picasso.LoadedFrom.NETWORK)
    }
}
