/*
 * Builds two identical tables at class load that give SINGLE_PRINT 1 and ALBUM 2, the opposite
 * order to the other ProductType maps.
 */
package com.galtedor.editor.print.product;

import com.galtedor.domain.model.product.ProductType;

// Maps ProductType ordinals to switch case indices, SINGLE_PRINT first.
public final class ProductTypeReversedSwitchMap {
    public static final int[] productTypeMap;
    public static final int[] productTypeMap2;
    static {
        // Because of that order, a case number from this table must not be compared with numbers
        // from those maps.
        productTypeMap = new int[ProductType.values().length];
        productTypeMap[ProductType.SINGLE_PRINT.ordinal()] = 1;
        productTypeMap[ProductType.ALBUM.ordinal()] = 2;
        productTypeMap2 = new int[ProductType.values().length];
        productTypeMap2[ProductType.SINGLE_PRINT.ordinal()] = 1;
        productTypeMap2[ProductType.ALBUM.ordinal()] = 2;
    }
}
