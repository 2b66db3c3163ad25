/*
 * Maps ProjectOption ordinals to case numbers when the class initializes, with EDIT_PROJECT giving
 * 1 and DELETE_PROJECT giving 2.
 */
package com.galtedor.ui.screens.home.projects.projects;

import com.galtedor.ui.screens.home.projects.projects.projectoptions.ProjectOption;

// Ordinal-to-case table for switch statements over ProjectOption.
public final class ProjectOptionSwitchMap {
    public static final int[] projectOptionSwitchMap;

    static {
        // VIEW_PROJECT and SAVE_FOR_LATER are not assigned here, so they read 0.
        int[] iArr = new int[ProjectOption.values().length];
        iArr[ProjectOption.EDIT_PROJECT.ordinal()] = 1;
        iArr[ProjectOption.DELETE_PROJECT.ordinal()] = 2;
        projectOptionSwitchMap = iArr;
    }
}
