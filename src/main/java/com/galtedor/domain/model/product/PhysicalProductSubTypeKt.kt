/*
 * Maps each physical subtype to its broader product type and marks which subtypes count as wall
 * art. Both are exhaustive when expressions over the sealed hierarchy.
 */
@file:JvmName("PhysicalProductSubTypeKt")

package com.galtedor.domain.model.product

val PhysicalProductSubType.physicalProductType: PhysicalProductType
    get() {
        // Album maps to ALBUM and any SinglePrint maps to SINGLE_PRINT, so new print objects need
        // no change here.
        return when (this) {
            PhysicalProductSubType.Album -> PhysicalProductType.ALBUM
            is PhysicalProductSubType.SinglePrint -> PhysicalProductType.SINGLE_PRINT
        }
    }

fun PhysicalProductSubType.isWallArtProduct(): Boolean {
    // Names every object explicitly, so a new SinglePrint subtype makes this when non-exhaustive
    // until it is placed in a branch.
    return when (this) {
        PhysicalProductSubType.Album,
        PhysicalProductSubType.SinglePrint.Photo -> false

        PhysicalProductSubType.SinglePrint.Panel,
        PhysicalProductSubType.SinglePrint.Foam,
        PhysicalProductSubType.SinglePrint.Poster,
        PhysicalProductSubType.SinglePrint.ClearFrame -> true
    }
}
