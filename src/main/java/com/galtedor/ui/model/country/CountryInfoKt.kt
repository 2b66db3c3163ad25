/*
 * Copies country data between the UI and domain models by position, in both directions, and maps
 * lists element by element.
 */
@file:JvmName("CountryInfoKt")

package com.galtedor.ui.model.country

import com.galtedor.domain.model.country.CountryInfo as CountryInfoDomain

/**
 * The arguments are positional, so both constructors must keep the same field order.
 */
fun CountryInfo.toDomain() = CountryInfoDomain(
    code, name, printableName, iso3, callingCode, minPhoneLength, maxPhoneLength, currencyCode,
    flag, addressForm
)

fun CountryInfoDomain.toUi() = CountryInfo(
    code, name, printableName, iso3, callingCode, minPhoneLength, maxPhoneLength, currencyCode,
    flag, addressForm
)

fun List<CountryInfo>.toDomain() = this.map(CountryInfo::toDomain)

fun List<CountryInfoDomain>.toUi() = this.map(CountryInfoDomain::toUi)
