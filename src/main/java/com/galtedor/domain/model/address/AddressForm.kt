/*
 * Three address form variants; toAddressForm falls back to GLOBAL.
 */
package com.galtedor.domain.model.address

enum class AddressForm {
    GLOBAL, GCC, KW
}
