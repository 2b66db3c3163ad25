/*
 * Builds two identical lookup tables when the class loads, each turning a ProductType ordinal into
 * a case number: ALBUM gives 1, SINGLE_PRINT gives 2, and any other constant keeps Java's default
 * of 0.
 */
package com.galtedor.device.uploads;

import com.galtedor.domain.model.product.ProductType;

// Maps ProductType ordinals to switch case indices, one table per switch.
public final class ProductTypeDualSwitchMap {
    public static final int[] productTypeMap;
    public static final int[] productTypeMap2;
    static {
        productTypeMap = new int[ProductType.values().length];
        productTypeMap[ProductType.ALBUM.ordinal()] = 1;
        productTypeMap[ProductType.SINGLE_PRINT.ordinal()] = 2;
        // The second table is filled the same way, so a lookup in either one returns the same case
        // number.
        productTypeMap2 = new int[ProductType.values().length];
        productTypeMap2[ProductType.ALBUM.ordinal()] = 1;
        productTypeMap2[ProductType.SINGLE_PRINT.ordinal()] = 2;
    }
}
