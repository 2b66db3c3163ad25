/*
 * At class initialization, builds a ProductType lookup in which ALBUM yields 1 and SINGLE_PRINT
 * yields 2.
 */
package com.galtedor.ui.screens.home.product.create.selectsize;

import com.galtedor.domain.model.product.ProductType;

// Ordinal-to-case table for switch statements over ProductType.
public final class SelectSizeProductTypeSwitchMap {
    public static final int[] productTypeSwitchMap;

    static {
        // Any further constant reads 0 and so matches no numbered case.
        int[] iArr = new int[ProductType.values().length];
        iArr[ProductType.ALBUM.ordinal()] = 1;
        iArr[ProductType.SINGLE_PRINT.ordinal()] = 2;
        productTypeSwitchMap = iArr;
    }
}
