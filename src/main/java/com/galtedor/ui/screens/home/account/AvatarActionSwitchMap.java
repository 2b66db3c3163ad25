/*
 * Lookup table from each ChangeAvatarActions constant's ordinal to a fixed case number:
 * FROM_CAMERA 1, FROM_GALLERY 2, REMOVE 3.
 */
package com.galtedor.ui.screens.home.account;

public final class AvatarActionSwitchMap {
    public static final int[] changeAvatarActionsOrdinals;
    
    static {
        // Sized from values(), so every constant has a slot and any constant not listed below
        // keeps 0.
        changeAvatarActionsOrdinals = new int[ChangeAvatarActions.values().length];
        changeAvatarActionsOrdinals[ChangeAvatarActions.FROM_CAMERA.ordinal()] = 1;
        changeAvatarActionsOrdinals[ChangeAvatarActions.FROM_GALLERY.ordinal()] = 2;
        changeAvatarActionsOrdinals[ChangeAvatarActions.REMOVE.ordinal()] = 3;
    }
}
