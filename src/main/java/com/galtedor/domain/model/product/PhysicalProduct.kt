/*
 * Describes a printable product: its physical kind and subtype, title, upload state and print
 * option.
 */
package com.galtedor.domain.model.product

interface PhysicalProduct : GaltedorProduct {
    val physicalProductSubType: PhysicalProductSubType
    override val productType: PhysicalProductType
    val isUploading: Boolean
    val title: String
    val ladiesPrint: Boolean
}
