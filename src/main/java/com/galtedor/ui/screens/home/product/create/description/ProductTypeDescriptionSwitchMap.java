/*
 * Maps ProductType ordinals to case numbers at class initialization, with ALBUM giving 1 and
 * SINGLE_PRINT giving 2.
 */
package com.galtedor.ui.screens.home.product.create.description;

import com.galtedor.domain.model.product.ProductType;

// Ordinal-to-case table for switch statements over ProductType.
public final class ProductTypeDescriptionSwitchMap {
    public static final int[] productTypeSwitchMap;

    static {
        // Any constant not listed here reads as 0.
        int[] iArr = new int[ProductType.values().length];
        iArr[ProductType.ALBUM.ordinal()] = 1;
        iArr[ProductType.SINGLE_PRINT.ordinal()] = 2;
        productTypeSwitchMap = iArr;
    }
}
