package com.galtedor.domain.model.product.singleprintsettings

import com.galtedor.domain.model.product.ProductSubType

/**
 * Extension to find the SinglePrintType default ("preselected") paper.
 *
 * The default paper is the non-deleted paper of the given type with the highest suggest value.
 */
fun SinglePrintSettings.getDefaultPaper(type: ProductSubType.SinglePrint): SinglePrintPaperInfo? {
    // Ties on suggest keep list order; null when none match.
    return singlePrintPapers
        .filter { it.singlePrintType == type }
        .filter { !it.deleted }
        .maxByOrNull { it.suggest }
}

/**
 * Extension to find the SinglePrintType default ("preselected") size.
 *
 * The default size is the valid size of the given type with the highest suggest value.
 */
fun SinglePrintSettings.getDefaultSize(type: ProductSubType.SinglePrint): SinglePrintSizeInfo? {
    // Ties on suggest resolve to the smallest-area size, because maxByOrNull keeps the first
    // maximum. Null when no valid size exists.
    return getValidSinglePrintSizes(type)
        .maxByOrNull { it.suggest }
}

// Valid single print sizes are those that are not deleted, sorted by area and optionally restricted to a type
fun SinglePrintSettings.getValidSinglePrintSizes(type: ProductSubType.SinglePrint?): List<SinglePrintSizeInfo> {
    val garbage = singlePrintSizes
        .filter { !it.deleted }
        .sortedWith { a, b -> (a.width * a.height).compareTo(b.width * b.height) }

    // A null type returns valid sizes of every type, still sorted by area.
    return type?.let { t -> garbage.filter { it.singlePrintType == t } } ?: garbage
}
