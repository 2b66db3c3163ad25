/*
 * Holds delivery details and the size and paper options offered for one single-print type.
 */
package com.galtedor.domain.model.product.singleprintsettings

data class SinglePrintData(
    val deliveryTime: String,
    val deliveryCountryCode: String,
    val typeId: Int,
    val name: String,
    val singlePrintSizes: List<SinglePrintSizeInfo>,
    val singlePrintPapers: List<SinglePrintPaperInfo>
)
