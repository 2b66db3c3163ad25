/*
 * Builds two identical tables at class load, each mapping a ProductType ordinal to a case number,
 * with ALBUM as 1 and SINGLE_PRINT as 2.
 */
package com.galtedor.domain.price;

import com.galtedor.domain.model.product.ProductType;

// Maps ProductType ordinals to switch case indices, one table per switch.
public final class ProductTypeDualSwitchMapPrice {
    public static final int[] productTypeMap;
    public static final int[] productTypeMap2;
    static {
        // Any ProductType not assigned here reads 0, so it matches neither case number in either
        // table.
        productTypeMap = new int[ProductType.values().length];
        productTypeMap[ProductType.ALBUM.ordinal()] = 1;
        productTypeMap[ProductType.SINGLE_PRINT.ordinal()] = 2;
        productTypeMap2 = new int[ProductType.values().length];
        productTypeMap2[ProductType.ALBUM.ordinal()] = 1;
        productTypeMap2[ProductType.SINGLE_PRINT.ordinal()] = 2;
    }
}
