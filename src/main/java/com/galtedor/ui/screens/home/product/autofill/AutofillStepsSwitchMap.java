/*
 * Turns autofill Steps and ProductCreationMode constants into small case numbers through four int
 * arrays indexed by ordinal, all filled by one static initializer when the class is first
 * initialized. One Steps table numbers the four progress steps and the other only the two
 * error-showing steps, so a constant present in one reads 0 in the other. The two
 * ProductCreationMode tables receive identical entries.
 */
package com.galtedor.ui.screens.home.product.autofill;

import com.galtedor.ui.screens.home.product.create.ProductCreationMode;

/**
 * Ordinal lookup tables for switches over {@link Steps} and {@link ProductCreationMode} during autofill.
 */
public final class AutofillStepsSwitchMap {
    /**
     * Initialized inline, which runs before the static block, so the block can fill it straight
     * away; the other three arrays are created inside the block.
     */
    public static final int[] $SwitchMap$com$galtedor$ui$screens$home$product$autofill$Steps = new int[Steps.values().length];
    public static final int[] $SwitchMap$com$galtedor$ui$screens$home$product$create$ProductCreationMode;
    public static final int[] $SwitchMap$com$galtedor$ui$screens$home$product$create$ProductCreationMode$;
    public static final int[] $SwitchMap$com$galtedor$ui$screens$home$product$autofill$Steps$;

    static {
        $SwitchMap$com$galtedor$ui$screens$home$product$autofill$Steps[Steps.IMPORTING_PHOTOS.ordinal()] = 1;
        $SwitchMap$com$galtedor$ui$screens$home$product$autofill$Steps[Steps.CREATING_PRODUCT.ordinal()] = 2;
        $SwitchMap$com$galtedor$ui$screens$home$product$autofill$Steps[Steps.CREATE_PRODUCT_FINISHED.ordinal()] = 3;
        $SwitchMap$com$galtedor$ui$screens$home$product$autofill$Steps[Steps.PROCESS_FINISHED.ordinal()] = 4;
        $SwitchMap$com$galtedor$ui$screens$home$product$create$ProductCreationMode = new int[ProductCreationMode.values().length];
        // Constants are held in locals so both ProductCreationMode arrays set the same three
        // slots: CREATE 1, EDIT_ALBUM 2, EDIT_SINGLE_PRINT 3.
        ProductCreationMode createMode = ProductCreationMode.CREATE;
        $SwitchMap$com$galtedor$ui$screens$home$product$create$ProductCreationMode[createMode.ordinal()] = 1;
        ProductCreationMode editAlbumMode = ProductCreationMode.EDIT_ALBUM;
        $SwitchMap$com$galtedor$ui$screens$home$product$create$ProductCreationMode[editAlbumMode.ordinal()] = 2;
        ProductCreationMode editSinglePrintMode = ProductCreationMode.EDIT_SINGLE_PRINT;
        $SwitchMap$com$galtedor$ui$screens$home$product$create$ProductCreationMode[editSinglePrintMode.ordinal()] = 3;
        $SwitchMap$com$galtedor$ui$screens$home$product$create$ProductCreationMode$ = new int[ProductCreationMode.values().length];
        $SwitchMap$com$galtedor$ui$screens$home$product$create$ProductCreationMode$[createMode.ordinal()] = 1;
        $SwitchMap$com$galtedor$ui$screens$home$product$create$ProductCreationMode$[editAlbumMode.ordinal()] = 2;
        $SwitchMap$com$galtedor$ui$screens$home$product$create$ProductCreationMode$[editSinglePrintMode.ordinal()] = 3;
        // IMPORTING_PHOTOS, for instance, is 1 in the first Steps table but 0 here, while
        // SHOWING_IMPORTING_PHOTOS_ERROR is 1 here and 0 there.
        $SwitchMap$com$galtedor$ui$screens$home$product$autofill$Steps$ = new int[Steps.values().length];
        $SwitchMap$com$galtedor$ui$screens$home$product$autofill$Steps$[Steps.SHOWING_IMPORTING_PHOTOS_ERROR.ordinal()] = 1;
        $SwitchMap$com$galtedor$ui$screens$home$product$autofill$Steps$[Steps.SHOWING_CREATING_PRODUCT_ERROR.ordinal()] = 2;
    }
}
