/*
 * Query spec for all uploads of one user, or of every user when the id is null, oldest
 * modification first.
 */
package com.galtedor.data.repository.galtedor.uploads

import android.content.ContentUris
import android.net.Uri
import com.galtedor.data.db.GaltedorContract.ProductUploads

class UserUploadsSpec(
    private val userId: Long?
) : UploadQuerySpec {

    /**
     * A null selection matches every row under the URI.
     */
    override val selection: String?
        get() = null

    override val uri: Uri
        get() = if (userId != null) {
            ContentUris.withAppendedId(ProductUploads.CONTENT_URI_BY_USER_ID, userId)
        } else {
            ProductUploads.CONTENT_URI
        }

    override val sortOrder: String?
        get() = "modify_date ASC"
}
