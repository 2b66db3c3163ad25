/*
 * Lets Picasso load images from Dropbox. Requests whose URI scheme is dropbox are claimed. For
 * each one, load builds a Dropbox client with the account's access token, downloads the file at
 * the URI path, decodes the bytes into a bitmap and reports it as loaded from the network.
 */
package com.galtedor.ui.utils

import com.galtedor.core.utils.ImageInfoReader
import com.galtedor.social.account.dropbox.DropboxAccount
import com.galtedor.data.repository.dropbox.withSetAddress
import com.squareup.picasso.Picasso
import com.squareup.picasso.Request
import com.squareup.picasso.RequestHandler

/**
 * Request handler to load images from dropbox via picasso.
 */
class DropboxRequestHandler(private val dropboxAccount: DropboxAccount) : RequestHandler() {
    override fun canHandleRequest(data: Request?): Boolean {
        val scheme = data!!.uri.scheme
        return "dropbox" == scheme
    }

    override fun load(request: Request?, networkPolicy: Int): RequestHandler.Result {
        val config = com.dropbox.core.DbxRequestConfig.newBuilder("example-client").withSetAddress().build()
        val client = com.dropbox.core.v2.DbxClientV2(config, dropboxAccount.accessToken)
        val files = client.files()
        val downloader = files.download(request!!.uri.path)
        // The whole file is read into memory before decoding.
        val bitmap = ImageInfoReader.decodeBitmap(downloader.inputStream.readBytes())
        return RequestHandler.Result(bitmap, Picasso.LoadedFrom.NETWORK)
    }
}
