/*
 * Holds two ordinal-indexed tables filled once in the static block: ProjectOption constants to
 * case numbers 1 to 4 (VIEW_PROJECT 1 through DELETE_PROJECT 4), and ProductType constants to 1
 * for ALBUM and 2 for SINGLE_PRINT.
 */
package com.galtedor.ui.screens.home.cart;

import com.galtedor.domain.model.product.ProductType;
import com.galtedor.ui.screens.home.projects.projects.projectoptions.ProjectOption;

public final class ProjectOptionSwitchMap {
    public static final int[] productTypeOrdinals;
    public static final int[] projectOptionOrdinals;
    
    static {
        projectOptionOrdinals = new int[ProjectOption.values().length];
        projectOptionOrdinals[ProjectOption.VIEW_PROJECT.ordinal()] = 1;
        projectOptionOrdinals[ProjectOption.EDIT_PROJECT.ordinal()] = 2;
        projectOptionOrdinals[ProjectOption.SAVE_FOR_LATER.ordinal()] = 3;
        projectOptionOrdinals[ProjectOption.DELETE_PROJECT.ordinal()] = 4;
        // Built after the option table, but neither table reads the other, and its values match
        // those in ProductTypeSwitchMap.
        productTypeOrdinals = new int[ProductType.values().length];
        productTypeOrdinals[ProductType.ALBUM.ordinal()] = 1;
        productTypeOrdinals[ProductType.SINGLE_PRINT.ordinal()] = 2;
    }
}
