/*
 * Maps a string to an AddressForm case-insensitively, so "gcc" gives GCC and any unknown string
 * gives GLOBAL.
 */
@file:JvmName("AddressFormKt")

package com.galtedor.domain.model.address

fun String.toAddressForm(): AddressForm = when (this.uppercase()) {
    "GCC" -> AddressForm.GCC
    "KW" -> AddressForm.KW
    else -> AddressForm.GLOBAL
}
