/*
 * Maps TextStickerOption ordinals to 1, 2 and 3 for EDIT, FONT and COLOR in a table filled once at
 * class initialization; an option not listed reads 0.
 */
package com.galtedor.ui.screens.home.editor.singleprint.onesheetzoom;

import com.galtedor.ui.widget.textsticker.TextStickerOption;

/**
 * Ordinal lookup table for switches over {@link TextStickerOption}.
 */
public final class TextStickerOptionSwitchMap {
    /**
     * Sized from values().length so any option's ordinal is in range.
     */
    public static final int[] $SwitchMap$com$galtedor$ui$widget$textsticker$TextStickerOption = new int[TextStickerOption.values().length];

    static {
        $SwitchMap$com$galtedor$ui$widget$textsticker$TextStickerOption[TextStickerOption.EDIT.ordinal()] = 1;
        $SwitchMap$com$galtedor$ui$widget$textsticker$TextStickerOption[TextStickerOption.FONT.ordinal()] = 2;
        $SwitchMap$com$galtedor$ui$widget$textsticker$TextStickerOption[TextStickerOption.COLOR.ordinal()] = 3;
    }
}
