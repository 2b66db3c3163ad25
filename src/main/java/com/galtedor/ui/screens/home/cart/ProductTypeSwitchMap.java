/*
 * Maps ProductType by ordinal to case number 1 for ALBUM and 2 for SINGLE_PRINT; any other
 * constant reads 0.
 */
package com.galtedor.ui.screens.home.cart;

import com.galtedor.domain.model.product.ProductType;

public final class ProductTypeSwitchMap {
    public static final int[] productTypeOrdinals;
    
    static {
        productTypeOrdinals = new int[ProductType.values().length];
        productTypeOrdinals[ProductType.ALBUM.ordinal()] = 1;
        productTypeOrdinals[ProductType.SINGLE_PRINT.ordinal()] = 2;
    }
}
