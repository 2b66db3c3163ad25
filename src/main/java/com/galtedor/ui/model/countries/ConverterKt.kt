/*
 * Wraps a domain country as a list item titled by its printable name.
 */
@file:JvmName("ConverterKt")

package com.galtedor.ui.model.countries

import com.galtedor.domain.model.country.CountryInfo as CountryInfoDomain

fun CountryInfoDomain.toItem() = CountryInfoItem(this, printableName)
