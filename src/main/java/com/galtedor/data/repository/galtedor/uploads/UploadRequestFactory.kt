/*
 * Builds upload query specs for the product upload repository from a single print id, a product
 * upload info id, or a product item. For a product item, its type picks an album spec or a
 * single-print spec, and the product id goes into that spec.
 */
package com.galtedor.data.repository.galtedor.uploads

import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.repository.galtedor.ProductUploadRepository
import com.galtedor.ui.model.product.ProductItem

class UploadRequestFactory : ProductUploadRepository.UploadInfoBuilder {

    private fun createSinglePrintUploadRequest(
        singlePrintId: Long
    ) = SinglePrintUploadsSpec(singlePrintId)

    private fun createAlbumUploadRequest(
        albumId: Long
    ) = AlbumUploadsSpec(albumId)

    override fun withSinglePrintId(singlePrintId: Long?) = UserUploadsSpec(singlePrintId)
    override fun withId(productUploadInfoId: Long?) = RunningUploadsSpec(productUploadInfoId)

    /**
     * Only ALBUM and SINGLE_PRINT are accepted; any other product type throws
     * IllegalArgumentException naming that type.
     */
    override fun withProductItem(productItem: ProductItem) = when (productItem.productType) {
        ProductType.ALBUM -> createAlbumUploadRequest(productItem.productId)
        ProductType.SINGLE_PRINT -> createSinglePrintUploadRequest(productItem.productId)
        else -> throw IllegalArgumentException("Product type ${productItem.productType} is not supported")
    }

}
