/*
 * Builds, once at class initialization, two identical AddressForm tables (GLOBAL 1, GCC 2, KW 3)
 * and one AddressField table that numbers the fifteen listed fields 1 to 15 in the order written.
 * Each table is indexed by ordinal and sized to its enum, so unlisted constants read 0.
 */
package com.galtedor.ui.screens.home.checkout.address;

import com.galtedor.domain.model.address.AddressForm;

public final class AddressFormAndFieldSwitchMap {
    public static final int[] addressFieldOrdinals;
    public static final int[] addressFormOrdinals;
    public static final int[] addressFormOrdinals2;
    
    static {
        addressFormOrdinals = new int[AddressForm.values().length];
        addressFormOrdinals[AddressForm.GLOBAL.ordinal()] = 1;
        addressFormOrdinals[AddressForm.GCC.ordinal()] = 2;
        addressFormOrdinals[AddressForm.KW.ordinal()] = 3;
        // A distinct array holding the same three numbers as addressFormOrdinals; each one can be
        // read on its own.
        addressFormOrdinals2 = new int[AddressForm.values().length];
        addressFormOrdinals2[AddressForm.GLOBAL.ordinal()] = 1;
        addressFormOrdinals2[AddressForm.GCC.ordinal()] = 2;
        addressFormOrdinals2[AddressForm.KW.ordinal()] = 3;
        // For example, AREA gives 5, SPECIAL_DELIVERY_INSTRUCTIONS 10 and ADDRESS_5 15, wherever
        // those fields sit in the enum's declaration.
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
    }
}
