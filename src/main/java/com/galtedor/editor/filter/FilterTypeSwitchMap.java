/*
 * Turns a GaltedorFilterType into a case number by its ordinal, from FILTER_AUTOFIX as 1 through
 * FILTER_WALDEN as 11, with all entries set once when the class loads.
 */
package com.galtedor.editor.filter;

import com.galtedor.domain.albumiifilters.GaltedorFilterType;

// Maps GaltedorFilterType ordinals to switch case indices.
public final class FilterTypeSwitchMap {
    public static final int[] filterTypeMap;

    static {
        // The array has one slot per constant, so every ordinal is a valid index; a constant left
        // unassigned reads 0.
        filterTypeMap = new int[GaltedorFilterType.values().length];
        filterTypeMap[GaltedorFilterType.FILTER_AUTOFIX.ordinal()] = 1;
        filterTypeMap[GaltedorFilterType.FILTER_AMARO.ordinal()] = 2;
        filterTypeMap[GaltedorFilterType.FILTER_EARLYBIRD.ordinal()] = 3;
        filterTypeMap[GaltedorFilterType.FILTER_HEFE.ordinal()] = 4;
        filterTypeMap[GaltedorFilterType.FILTER_HUDSON.ordinal()] = 5;
        filterTypeMap[GaltedorFilterType.FILTER_INKWALL.ordinal()] = 6;
        filterTypeMap[GaltedorFilterType.FILTER_NASHVILLE.ordinal()] = 7;
        filterTypeMap[GaltedorFilterType.FILTER_RISE.ordinal()] = 8;
        filterTypeMap[GaltedorFilterType.FILTER_SEPIA.ordinal()] = 9;
        filterTypeMap[GaltedorFilterType.FILTER_SIERRA.ordinal()] = 10;
        filterTypeMap[GaltedorFilterType.FILTER_WALDEN.ordinal()] = 11;
        // FILTER_NONE gets its own case 12 rather than the default 0, so "no filter" stays
        // distinct from a constant that has no entry.
        filterTypeMap[GaltedorFilterType.FILTER_NONE.ordinal()] = 12;
    }
}
