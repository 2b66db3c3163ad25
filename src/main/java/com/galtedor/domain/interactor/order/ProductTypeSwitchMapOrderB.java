/*
 * A single array sized to all ProductType constants, with ALBUM set to 1, SINGLE_PRINT set to 2
 * and the rest left at 0.
 */
package com.galtedor.domain.interactor.order;

import com.galtedor.domain.model.product.ProductType;

// Maps ProductType ordinals to switch case indices.
public final class ProductTypeSwitchMapOrderB {
    public static final int[] productTypeMap;
    static {
        productTypeMap = new int[ProductType.values().length];
        productTypeMap[ProductType.ALBUM.ordinal()] = 1;
        productTypeMap[ProductType.SINGLE_PRINT.ordinal()] = 2;
    }
}
