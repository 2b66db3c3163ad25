/*
 * Holds three separate ordinal-indexed AddressForm tables, each filled once at class
 * initialization with the same values: GLOBAL 1, GCC 2 and KW 3. A constant added to AddressForm
 * without a line here would read 0 in all three.
 */
package com.galtedor.ui.screens.home.checkout.address;

import com.galtedor.domain.model.address.AddressForm;

public final class AddressFormSwitchMap {
    public static final int[] addressFormOrdinals;
    public static final int[] addressFormOrdinals2;
    public static final int[] addressFormOrdinals3;
    
    static {
        addressFormOrdinals = new int[AddressForm.values().length];
        addressFormOrdinals[AddressForm.GLOBAL.ordinal()] = 1;
        addressFormOrdinals[AddressForm.GCC.ordinal()] = 2;
        addressFormOrdinals[AddressForm.KW.ordinal()] = 3;
        addressFormOrdinals2 = new int[AddressForm.values().length];
        addressFormOrdinals2[AddressForm.GLOBAL.ordinal()] = 1;
        addressFormOrdinals2[AddressForm.GCC.ordinal()] = 2;
        addressFormOrdinals2[AddressForm.KW.ordinal()] = 3;
        // Third copy; its length also comes from AddressForm.values() at initialization, so it
        // always matches the enum's size.
        addressFormOrdinals3 = new int[AddressForm.values().length];
        addressFormOrdinals3[AddressForm.GLOBAL.ordinal()] = 1;
        addressFormOrdinals3[AddressForm.GCC.ordinal()] = 2;
        addressFormOrdinals3[AddressForm.KW.ordinal()] = 3;
    }
}
