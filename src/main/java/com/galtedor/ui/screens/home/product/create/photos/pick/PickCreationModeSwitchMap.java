/*
 * Maps ProductCreationMode ordinals to case numbers 1 to 3 when the class initializes, in the
 * order CREATE, EDIT_ALBUM, EDIT_SINGLE_PRINT.
 */
package com.galtedor.ui.screens.home.product.create.photos.pick;

import com.galtedor.ui.screens.home.product.create.ProductCreationMode;

// Ordinal-to-case table for switch statements over ProductCreationMode.
public final class PickCreationModeSwitchMap {
    public static final int[] productCreationModeSwitchMap;

    static {
        // The length follows values().length, so every ordinal is a valid index. Any constant left
        // unassigned reads 0.
        int[] iArr = new int[ProductCreationMode.values().length];
        iArr[ProductCreationMode.CREATE.ordinal()] = 1;
        iArr[ProductCreationMode.EDIT_ALBUM.ordinal()] = 2;
        iArr[ProductCreationMode.EDIT_SINGLE_PRINT.ordinal()] = 3;
        productCreationModeSwitchMap = iArr;
    }
}
