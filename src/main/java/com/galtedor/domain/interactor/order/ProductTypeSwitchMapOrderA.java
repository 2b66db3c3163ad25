/*
 * Holds one table, set up at class load, that gives 1 for ALBUM, 2 for SINGLE_PRINT and 0 for any
 * other ProductType.
 */
package com.galtedor.domain.interactor.order;

import com.galtedor.domain.model.product.ProductType;

// Maps ProductType ordinals to switch case indices.
public final class ProductTypeSwitchMapOrderA {
    public static final int[] productTypeMap;
    static {
        productTypeMap = new int[ProductType.values().length];
        productTypeMap[ProductType.ALBUM.ordinal()] = 1;
        productTypeMap[ProductType.SINGLE_PRINT.ordinal()] = 2;
    }
}
