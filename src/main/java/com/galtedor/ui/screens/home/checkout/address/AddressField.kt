package com.galtedor.ui.screens.home.checkout.address

/**
 *  Identifies a single field of an address, such as a name, contact, area, city, state,
 *  zip or one of the address lines.
 */

enum class AddressField {
    FIRST_NAME,
    LAST_NAME,
    MOBILE_PHONE,
    EMAIL,
    AREA,
    CITY,
    STATE,
    ZIP,
    HOME_OFFICE_NUMBER,
    SPECIAL_DELIVERY_INSTRUCTIONS,
    /**
     * ADDRESS_1 to ADDRESS_5 are numbered lines, separate from the area, city and state fields.
     */
    ADDRESS_1,
    ADDRESS_2,
    ADDRESS_3,
    ADDRESS_4,
    ADDRESS_5
}
