/*
 * Fills two tables once, at class initialization: one keyed by ProductType ordinal and one keyed
 * by ProductCreationMode ordinal. Each gives case numbers that start at 1.
 */
package com.galtedor.ui.screens.home.product.create.photos.gallery;

import com.galtedor.domain.model.product.ProductType;
import com.galtedor.ui.screens.home.product.create.ProductCreationMode;

// Ordinal-to-case tables for switch statements over ProductType and ProductCreationMode.
public final class GalleryProductSwitchMaps {
    public static final int[] productCreationModeSwitchMap;
    public static final int[] productTypeSwitchMap;

    static {
        // ALBUM maps to 1 and SINGLE_PRINT maps to 2. Any other constant stays 0.
        int[] iArr = new int[ProductType.values().length];
        iArr[ProductType.ALBUM.ordinal()] = 1;
        iArr[ProductType.SINGLE_PRINT.ordinal()] = 2;
        productTypeSwitchMap = iArr;
        // CREATE, EDIT_ALBUM and EDIT_SINGLE_PRINT map to 1, 2 and 3 respectively, with the array
        // sized to match the enum's constant count.
        int[] iArr2 = new int[ProductCreationMode.values().length];
        iArr2[ProductCreationMode.CREATE.ordinal()] = 1;
        iArr2[ProductCreationMode.EDIT_ALBUM.ordinal()] = 2;
        iArr2[ProductCreationMode.EDIT_SINGLE_PRINT.ordinal()] = 3;
        productCreationModeSwitchMap = iArr2;
    }
}
