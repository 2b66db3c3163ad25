/*
 * Query spec selecting the upload rows of one single print from the product uploads table, ordered
 * by modification date ascending.
 */
package com.galtedor.data.repository.galtedor.uploads

import android.net.Uri
import com.galtedor.data.db.GaltedorContract.ProductUploads

internal class SinglePrintUploadsSpec(
    private val singlePrintId: Long
) : UploadQuerySpec {

    override val selection: String?
        get() = "single_print_id=$singlePrintId"

    override val uri: Uri
        get() = ProductUploads.CONTENT_URI

    override val sortOrder: String?
        get() = "modify_date ASC"
}
