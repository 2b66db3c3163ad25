/*
 * Builds three ordinal-indexed lookup tables once, at class initialization: one for AddressForm
 * and two for AddressField. Each table turns an enum constant into a case number and leaves 0 in
 * any slot not assigned. The two field tables cover the same fifteen fields but number them
 * differently, so a value read from one must only be compared with that same table's numbers.
 */
package com.galtedor.ui.screens.home.checkout.address;

import com.galtedor.domain.model.address.AddressForm;

public final class AddressFieldAndFormSwitchMap {
    public static final int[] addressFieldOrdinals;
    public static final int[] addressFieldOrdinals2;
    public static final int[] addressFormOrdinals;
    
    static {
        // GLOBAL, GCC and KW become 1, 2 and 3; an AddressForm constant not listed here would read
        // 0.
        addressFormOrdinals = new int[AddressForm.values().length];
        addressFormOrdinals[AddressForm.GLOBAL.ordinal()] = 1;
        addressFormOrdinals[AddressForm.GCC.ordinal()] = 2;
        addressFormOrdinals[AddressForm.KW.ordinal()] = 3;
        // The numbers here do not follow the order of the lines: AREA is 14, HOME_OFFICE_NUMBER 15
        // and SPECIAL_DELIVERY_INSTRUCTIONS 13, while CITY, STATE and ZIP take 5 to 7 and
        // ADDRESS_1 to ADDRESS_5 take 8 to 12. The fifteen values are still distinct and cover 1
        // to 15.
        addressFieldOrdinals = new int[AddressField.values().length];
        addressFieldOrdinals[AddressField.FIRST_NAME.ordinal()] = 1;
        addressFieldOrdinals[AddressField.LAST_NAME.ordinal()] = 2;
        addressFieldOrdinals[AddressField.MOBILE_PHONE.ordinal()] = 3;
        addressFieldOrdinals[AddressField.EMAIL.ordinal()] = 4;
        addressFieldOrdinals[AddressField.AREA.ordinal()] = 14;
        addressFieldOrdinals[AddressField.CITY.ordinal()] = 5;
        addressFieldOrdinals[AddressField.STATE.ordinal()] = 6;
        addressFieldOrdinals[AddressField.ZIP.ordinal()] = 7;
        addressFieldOrdinals[AddressField.HOME_OFFICE_NUMBER.ordinal()] = 15;
        addressFieldOrdinals[AddressField.SPECIAL_DELIVERY_INSTRUCTIONS.ordinal()] = 13;
        addressFieldOrdinals[AddressField.ADDRESS_1.ordinal()] = 8;
        addressFieldOrdinals[AddressField.ADDRESS_2.ordinal()] = 9;
        addressFieldOrdinals[AddressField.ADDRESS_3.ordinal()] = 10;
        addressFieldOrdinals[AddressField.ADDRESS_4.ordinal()] = 11;
        addressFieldOrdinals[AddressField.ADDRESS_5.ordinal()] = 12;
        // Numbered in listing order, so the same field differs between the two tables: CITY is 5
        // in the first table and 6 here, and AREA is 14 there but 5 here.
        addressFieldOrdinals2 = new int[AddressField.values().length];
        addressFieldOrdinals2[AddressField.FIRST_NAME.ordinal()] = 1;
        addressFieldOrdinals2[AddressField.LAST_NAME.ordinal()] = 2;
        addressFieldOrdinals2[AddressField.MOBILE_PHONE.ordinal()] = 3;
        addressFieldOrdinals2[AddressField.EMAIL.ordinal()] = 4;
        addressFieldOrdinals2[AddressField.AREA.ordinal()] = 5;
        addressFieldOrdinals2[AddressField.CITY.ordinal()] = 6;
        addressFieldOrdinals2[AddressField.STATE.ordinal()] = 7;
        addressFieldOrdinals2[AddressField.ZIP.ordinal()] = 8;
        addressFieldOrdinals2[AddressField.HOME_OFFICE_NUMBER.ordinal()] = 9;
        addressFieldOrdinals2[AddressField.SPECIAL_DELIVERY_INSTRUCTIONS.ordinal()] = 10;
        addressFieldOrdinals2[AddressField.ADDRESS_1.ordinal()] = 11;
        addressFieldOrdinals2[AddressField.ADDRESS_2.ordinal()] = 12;
        addressFieldOrdinals2[AddressField.ADDRESS_3.ordinal()] = 13;
        addressFieldOrdinals2[AddressField.ADDRESS_4.ordinal()] = 14;
        addressFieldOrdinals2[AddressField.ADDRESS_5.ordinal()] = 15;
    }
}
