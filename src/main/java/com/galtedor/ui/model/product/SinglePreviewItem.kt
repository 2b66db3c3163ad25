/*
 * Carries one single-print preview entry: a product page with its print id, size, paper and a
 * quantity.
 */
package com.galtedor.ui.model.product

import com.galtedor.domain.model.product.singleprintsettings.SinglePrintPaperInfo
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSizeInfo

/**
 * quantity is the only var and defaults to 1; changing it changes equals and hashCode results.
 */
data class SinglePreviewItem(
    val id: Long,
    val productPage: com.galtedor.domain.model.product.ProductPage,
    val singlePrintId: Long,
    val sizeInfo: SinglePrintSizeInfo,
    val paperInfo: SinglePrintPaperInfo,
    var quantity: Int = 1
)
