/*
 * Builds three lookup tables once, when the class is first initialized. Each table maps an enum
 * constant's ordinal to a case number that starts at 1. The two ProductType tables hold identical
 * entries. The creation-mode table numbers CREATE, EDIT_ALBUM and EDIT_SINGLE_PRINT as 1, 2 and 3.
 */
package com.galtedor.ui.screens.home.product.create;

import com.galtedor.domain.model.product.ProductType;

// Ordinal-to-case tables for switch statements over ProductType and ProductCreationMode.
public final class CreationSwitchMaps {
    public static final int[] productCreationModeSwitchMap;
    public static final int[] productTypeSwitchMap;
    public static final int[] productTypeSwitchMap2;

    static {
        // The array is sized from values().length, so every ordinal is a valid index, and any
        // constant not assigned below keeps Java's default of 0.
        int[] iArr = new int[ProductType.values().length];
        iArr[ProductType.ALBUM.ordinal()] = 1;
        iArr[ProductType.SINGLE_PRINT.ordinal()] = 2;
        productTypeSwitchMap = iArr;
        int[] iArr2 = new int[ProductType.values().length];
        iArr2[ProductType.ALBUM.ordinal()] = 1;
        iArr2[ProductType.SINGLE_PRINT.ordinal()] = 2;
        productTypeSwitchMap2 = iArr2;
        // For example, indexing this table with EDIT_ALBUM.ordinal() yields 2.
        int[] iArr3 = new int[ProductCreationMode.values().length];
        iArr3[ProductCreationMode.CREATE.ordinal()] = 1;
        iArr3[ProductCreationMode.EDIT_ALBUM.ordinal()] = 2;
        iArr3[ProductCreationMode.EDIT_SINGLE_PRINT.ordinal()] = 3;
        productCreationModeSwitchMap = iArr3;
    }
}
