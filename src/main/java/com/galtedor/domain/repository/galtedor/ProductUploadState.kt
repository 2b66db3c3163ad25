/*
 * Sealed set of states that a product upload reports. Each state carries the ProductItem it
 * belongs to, so a `when` over the subclasses can handle every case without an else branch.
 */
package com.galtedor.domain.repository.galtedor

import com.galtedor.ui.model.product.ProductItem

sealed class ProductUploadState(open val productItem: ProductItem) {
    data class ProductUploadError(override val productItem: ProductItem, val error: Throwable) :
        ProductUploadState(productItem)

    /**
     * Holds byte counts for this product and for the whole upload. For example, uploadedBytes 50
     * of bytesToUpload 200 gives 25 percent, and callers must guard against a total of zero.
     */
    data class ProgressChange(
        override val productItem: ProductItem,
        val bytesToUpload: Long,
        val uploadedBytes: Long,
        val globalUploadedBytes: Long,
        val globalBytesToUpload: Long
    ) :
        ProductUploadState(productItem)

    data class ProductUploadFinished(override val productItem: ProductItem) :
        ProductUploadState(productItem)

    /**
     * Unlike ProductUploadError, this state carries no Throwable.
     */
    data class InternetError(override val productItem: ProductItem) :
        ProductUploadState(productItem)
}
