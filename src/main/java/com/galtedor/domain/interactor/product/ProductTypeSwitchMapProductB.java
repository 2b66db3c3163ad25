/*
 * Holds one table, set up at class load, that gives case 1 for ALBUM, case 2 for SINGLE_PRINT and
 * 0 for any other ProductType.
 */
package com.galtedor.domain.interactor.product;

import com.galtedor.domain.model.product.ProductType;

// Maps ProductType ordinals to switch case indices.
public final class ProductTypeSwitchMapProductB {
    public static final int[] productTypeMap;
    static {
        productTypeMap = new int[ProductType.values().length];
        productTypeMap[ProductType.ALBUM.ordinal()] = 1;
        productTypeMap[ProductType.SINGLE_PRINT.ordinal()] = 2;
    }
}
