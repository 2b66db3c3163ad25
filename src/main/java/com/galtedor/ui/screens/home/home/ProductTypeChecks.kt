/*
 * Returns true only for a SinglePrint whose singlePrintType is Photo; any other product or
 * single-print type fails the cast or the comparison and gives false.
 */
package com.galtedor.ui.screens.home.home

import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.singleprints.SinglePrint

fun isSinglePrintPhoto(product: BaseProduct) = product.isSinglePrintPhotoType

private val BaseProduct.isSinglePrintPhotoType
    get() = (this as? SinglePrint)?.singlePrintType == ProductSubType.SinglePrint.Photo
