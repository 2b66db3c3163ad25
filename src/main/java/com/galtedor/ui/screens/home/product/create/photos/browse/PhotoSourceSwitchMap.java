/*
 * Creates two separate but equal PhotoSource tables once, at class initialization. Each table
 * turns an ordinal into a case number, numbering GALLERY, INSTAGRAM, FACEBOOK and DROPBOX as 1, 2,
 * 3 and 4.
 */
package com.galtedor.ui.screens.home.product.create.photos.browse;

import com.galtedor.ui.model.photos.PhotoSource;

// Ordinal-to-case tables for switch statements over PhotoSource.
public final class PhotoSourceSwitchMap {
    public static final int[] photoSourceSwitchMap;
    public static final int[] photoSourceSwitchMap2;

    static {
        // The length comes from values().length, so any PhotoSource ordinal indexes in range.
        // Unlisted constants read 0.
        int[] iArr = new int[PhotoSource.values().length];
        iArr[PhotoSource.GALLERY.ordinal()] = 1;
        iArr[PhotoSource.INSTAGRAM.ordinal()] = 2;
        iArr[PhotoSource.FACEBOOK.ordinal()] = 3;
        iArr[PhotoSource.DROPBOX.ordinal()] = 4;
        photoSourceSwitchMap = iArr;
        // This is its own array instance with the same mapping as the first, for example INSTAGRAM
        // giving 2.
        int[] iArr2 = new int[PhotoSource.values().length];
        iArr2[PhotoSource.GALLERY.ordinal()] = 1;
        iArr2[PhotoSource.INSTAGRAM.ordinal()] = 2;
        iArr2[PhotoSource.FACEBOOK.ordinal()] = 3;
        iArr2[PhotoSource.DROPBOX.ordinal()] = 4;
        photoSourceSwitchMap2 = iArr2;
    }
}
