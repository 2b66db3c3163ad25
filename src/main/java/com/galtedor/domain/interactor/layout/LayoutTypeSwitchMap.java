/*
 * Turns a LayoutTypes value into a case number by its ordinal: NONE 1, ALL 2, SQUARE 3, LANDSCAPE
 * 4, COVER 5.
 */
package com.galtedor.domain.interactor.layout;

import com.galtedor.domain.model.layout.LayoutTypes;

// Maps LayoutTypes ordinals to switch case indices.
public final class LayoutTypeSwitchMap {
    public static final int[] layoutTypeMap;
    static {
        // Any constant not assigned below keeps 0, which matches none of those case numbers.
        layoutTypeMap = new int[LayoutTypes.values().length];
        layoutTypeMap[LayoutTypes.NONE.ordinal()] = 1;
        layoutTypeMap[LayoutTypes.ALL.ordinal()] = 2;
        layoutTypeMap[LayoutTypes.SQUARE.ordinal()] = 3;
        layoutTypeMap[LayoutTypes.LANDSCAPE.ordinal()] = 4;
        layoutTypeMap[LayoutTypes.COVER.ordinal()] = 5;
    }
}
