/*
 * Builds one ProductType table at class initialization, giving 1 for ALBUM and 2 for SINGLE_PRINT.
 */
package com.galtedor.ui.screens.home.projects.projects;

import com.galtedor.domain.model.product.ProductType;

// Ordinal-to-case table for switch statements over ProductType.
public final class ProjectsProductTypeSwitchMap {
    public static final int[] productTypeSwitchMap;

    static {
        // Constants not listed default to 0.
        int[] iArr = new int[ProductType.values().length];
        iArr[ProductType.ALBUM.ordinal()] = 1;
        iArr[ProductType.SINGLE_PRINT.ordinal()] = 2;
        productTypeSwitchMap = iArr;
    }
}
