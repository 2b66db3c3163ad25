/*
 * Pairs an optional domain country with the text shown for it.
 */
package com.galtedor.ui.model.countries

import com.galtedor.domain.model.country.CountryInfo as CountryInfoDomain

data class CountryInfoItem(
    val countryInfo: CountryInfoDomain?,
    val title: String
)
