package com.galtedor.domain.interactor.settings.countries

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.country.CountryInfo

interface CountriesInteractor : SingleInteractor<List<CountryInfo>, CountriesInteractor.CountriesParams> {

    /**
     * Filter text; blank means every country.
     */
    class CountriesParams(val text: String)
}
