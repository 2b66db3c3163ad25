/*
 * Query spec selecting the upload rows of one album from the product uploads table, oldest
 * modification first.
 */
package com.galtedor.data.repository.galtedor.uploads

import android.net.Uri
import com.galtedor.data.db.GaltedorContract.ProductUploads

internal class AlbumUploadsSpec(
    private val albumId: Long
) : UploadQuerySpec {

    override val selection: String?
        get() = "album_id=$albumId"

    override val uri: Uri
        get() = ProductUploads.CONTENT_URI

    override val sortOrder: String?
        get() = "modify_date ASC"
}
