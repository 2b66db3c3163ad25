/*
 * Fills three tables with the same contents when the class loads, each mapping a ProductType
 * ordinal to a case number, so that separate switches can each index their own array.
 */
package com.galtedor.domain.interactor.cart;

import com.galtedor.domain.model.product.ProductType;

// Maps ProductType ordinals to switch case indices, one table per switch.
public final class ProductTypeDualSwitchMapCart {
    public static final int[] productTypeMap;
    public static final int[] productTypeMap2;
    public static final int[] productTypeMap3;
    static {
        // Sizing by values().length keeps every ordinal in range, and any constant other than
        // ALBUM or SINGLE_PRINT reads 0.
        productTypeMap = new int[ProductType.values().length];
        productTypeMap[ProductType.ALBUM.ordinal()] = 1;
        productTypeMap[ProductType.SINGLE_PRINT.ordinal()] = 2;
        productTypeMap2 = new int[ProductType.values().length];
        productTypeMap2[ProductType.ALBUM.ordinal()] = 1;
        productTypeMap2[ProductType.SINGLE_PRINT.ordinal()] = 2;
        productTypeMap3 = new int[ProductType.values().length];
        productTypeMap3[ProductType.ALBUM.ordinal()] = 1;
        productTypeMap3[ProductType.SINGLE_PRINT.ordinal()] = 2;
    }
}
