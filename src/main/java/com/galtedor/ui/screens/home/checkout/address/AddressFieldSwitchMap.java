/*
 * Builds three ordinal-indexed tables when the class is first initialized: AddressForm to case
 * numbers 1 to 3, and two AddressField tables to 1 to 15. Both field tables assign identical
 * numbers in the order the fields are listed, from FIRST_NAME 1 up to ADDRESS_5 15, so a case
 * number from either table names the same field. Slots for constants not listed stay 0.
 */
package com.galtedor.ui.screens.home.checkout.address;

import com.galtedor.domain.model.address.AddressForm;

public final class AddressFieldSwitchMap {
    public static final int[] addressFieldOrdinals;
    public static final int[] addressFieldOrdinals2;
    public static final int[] addressFormOrdinals;
    
    static {
        // Example: AddressForm.GCC looks up 2 wherever it sits among the enum's constants, because
        // the index is taken from ordinal() at run time.
        addressFormOrdinals = new int[AddressForm.values().length];
        addressFormOrdinals[AddressForm.GLOBAL.ordinal()] = 1;
        addressFormOrdinals[AddressForm.GCC.ordinal()] = 2;
        addressFormOrdinals[AddressForm.KW.ordinal()] = 3;
        // Sized by AddressField.values(), so every field has a slot; FIRST_NAME to EMAIL get 1 to
        // 4, AREA to ZIP get 5 to 8, HOME_OFFICE_NUMBER and SPECIAL_DELIVERY_INSTRUCTIONS get 9
        // and 10, and ADDRESS_1 to ADDRESS_5 get 11 to 15.
        addressFieldOrdinals = new int[AddressField.values().length];
        addressFieldOrdinals[AddressField.FIRST_NAME.ordinal()] = 1;
        addressFieldOrdinals[AddressField.LAST_NAME.ordinal()] = 2;
        addressFieldOrdinals[AddressField.MOBILE_PHONE.ordinal()] = 3;
        addressFieldOrdinals[AddressField.EMAIL.ordinal()] = 4;
        addressFieldOrdinals[AddressField.AREA.ordinal()] = 5;
        addressFieldOrdinals[AddressField.CITY.ordinal()] = 6;
        addressFieldOrdinals[AddressField.STATE.ordinal()] = 7;
        addressFieldOrdinals[AddressField.ZIP.ordinal()] = 8;
        addressFieldOrdinals[AddressField.HOME_OFFICE_NUMBER.ordinal()] = 9;
        addressFieldOrdinals[AddressField.SPECIAL_DELIVERY_INSTRUCTIONS.ordinal()] = 10;
        addressFieldOrdinals[AddressField.ADDRESS_1.ordinal()] = 11;
        addressFieldOrdinals[AddressField.ADDRESS_2.ordinal()] = 12;
        addressFieldOrdinals[AddressField.ADDRESS_3.ordinal()] = 13;
        addressFieldOrdinals[AddressField.ADDRESS_4.ordinal()] = 14;
        addressFieldOrdinals[AddressField.ADDRESS_5.ordinal()] = 15;
        // A separate array with the same contents, so writing to one leaves the other unchanged.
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
