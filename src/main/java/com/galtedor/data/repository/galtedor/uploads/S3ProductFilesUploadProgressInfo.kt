/*
 * Holds a product item's upload byte totals with a concurrent map of current byte counts per
 * transfer, keyed by observer id.
 */
package com.galtedor.data.repository.galtedor.uploads

import com.galtedor.ui.model.product.ProductItem

import java.util.concurrent.ConcurrentMap

data class S3ProductFilesUploadProgressInfo(
    val productItem: ProductItem,
    val totalBytes : Long,
    val alreadyUploadedBytes: Long,
    val uploadingFileProgressList: ConcurrentMap<TransferObserverId, Long>
)
