/*
 * Holds one table, filled once at class load, where ALBUM's ordinal yields 1, SINGLE_PRINT's
 * yields 2 and every other slot stays 0.
 */
package com.galtedor.domain.interactor.cart;

import com.galtedor.domain.model.product.ProductType;

// Maps ProductType ordinals to switch case indices.
public final class ProductTypeSwitchMapB {
    public static final int[] productTypeMap;
    static {
        productTypeMap = new int[ProductType.values().length];
        productTypeMap[ProductType.ALBUM.ordinal()] = 1;
        productTypeMap[ProductType.SINGLE_PRINT.ordinal()] = 2;
    }
}
