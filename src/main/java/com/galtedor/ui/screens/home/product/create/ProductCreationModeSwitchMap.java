/*
 * Fills one table once, at class initialization, mapping the ordinals of CREATE, EDIT_ALBUM and
 * EDIT_SINGLE_PRINT to 1, 2 and 3.
 */
package com.galtedor.ui.screens.home.product.create;

// Ordinal-to-case table for switch statements over ProductCreationMode.
public final class ProductCreationModeSwitchMap {
    public static final int[] productCreationModeSwitchMap;

    static {
        // Any other constant keeps the default 0, which equals none of those case numbers.
        int[] iArr = new int[ProductCreationMode.values().length];
        iArr[ProductCreationMode.CREATE.ordinal()] = 1;
        iArr[ProductCreationMode.EDIT_ALBUM.ordinal()] = 2;
        iArr[ProductCreationMode.EDIT_SINGLE_PRINT.ordinal()] = 3;
        productCreationModeSwitchMap = iArr;
    }
}
