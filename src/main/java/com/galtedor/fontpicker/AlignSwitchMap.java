/*
 * Gives each Paint.Align a case number by its ordinal, LEFT 1, CENTER 2 and RIGHT 3, set once when
 * the class loads, with any unassigned slot left at 0.
 */
package com.galtedor.fontpicker;

import android.graphics.Paint;

// Maps Paint.Align ordinals to switch case indices.
public final class AlignSwitchMap {
    public static final int[] alignMap;
    static {
        alignMap = new int[Paint.Align.values().length];
        alignMap[Paint.Align.LEFT.ordinal()] = 1;
        alignMap[Paint.Align.CENTER.ordinal()] = 2;
        alignMap[Paint.Align.RIGHT.ordinal()] = 3;
    }
}
