/*
 * Maps four ProjectOption ordinals to case numbers when the class initializes.
 */
package com.galtedor.ui.screens.home.projects.projects.projectoptions;

// Ordinal-to-case table for switch statements over ProjectOption.
public final class ProjectOptionDispatchSwitchMap {
    public static final int[] projectOptionSwitchMap;

    static {
        // The numbers follow the order listed here: DELETE_PROJECT is 1, VIEW_PROJECT is 2,
        // EDIT_PROJECT is 3 and SAVE_FOR_LATER is 4. This differs from ProjectOptionSwitchMap,
        // where EDIT_PROJECT is 1.
        int[] iArr = new int[ProjectOption.values().length];
        iArr[ProjectOption.DELETE_PROJECT.ordinal()] = 1;
        iArr[ProjectOption.VIEW_PROJECT.ordinal()] = 2;
        iArr[ProjectOption.EDIT_PROJECT.ordinal()] = 3;
        iArr[ProjectOption.SAVE_FOR_LATER.ordinal()] = 4;
        projectOptionSwitchMap = iArr;
    }
}
