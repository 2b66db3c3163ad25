/*
 * Declares the country lookup use case, which emits lists of CountryInfo filtered by search text.
 */
package com.galtedor.domain.interactor.settings.countries

import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.domain.model.country.CountryInfo

interface CountriesInteractor : ObservableInteractor<List<CountryInfo>, CountriesInteractor.CountriesParams> {

    class CountriesParams(val text: String)
}
