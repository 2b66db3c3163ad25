/*
 * Builds a CountryInfoViewType lookup once, at class initialization, in which COUNTRY maps to 1
 * and PHONE_CODE maps to 2.
 */
package com.galtedor.ui.screens.home.settings.countries;

// Ordinal-to-case table for switch statements over CountryInfoViewType.
public final class CountryInfoViewTypeSwitchMap {
    public static final int[] countryInfoViewTypeSwitchMap;

    static {
        // The array is sized by values().length, and any constant not listed reads 0.
        int[] iArr = new int[CountryInfoViewType.values().length];
        iArr[CountryInfoViewType.COUNTRY.ordinal()] = 1;
        iArr[CountryInfoViewType.PHONE_CODE.ordinal()] = 2;
        countryInfoViewTypeSwitchMap = iArr;
    }
}
