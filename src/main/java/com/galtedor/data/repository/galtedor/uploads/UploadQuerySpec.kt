/*
 * Describes a set of upload rows as ContentResolver arguments: the target URI, the SQL selection
 * and the sort order.
 */
package com.galtedor.data.repository.galtedor.uploads

import android.net.Uri
import com.galtedor.domain.repository.galtedor.ProductUploadRepository.ProductFileSource

interface UploadQuerySpec : ProductFileSource {
    val selection: String?
    val uri: Uri
    val sortOrder: String?
}
