/*
 * Emits the country list on the io scheduler, fetching it once from the repository's default
 * setting and then serving later calls from memory.
 */
package com.galtedor.domain.interactor.settings.countries

import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class CountriesInteractorImpl(private val repository: ProductSettingsRepository) : CountriesInteractor {
    /**
     * Holds the full unfiltered list; an empty result from the repository is cached too, but it is
     * fetched again on the next call.
     */
    var cachedCountries: List<CountryInfo>? = null
    override fun execute(params: CountriesInteractor.CountriesParams): Observable<List<CountryInfo>> {
        return Observable.fromCallable {
            var countries = cachedCountries ?: listOf()
            // A missing cache and an empty cache both lead to a repository call.
            if (countries.isEmpty()) {
                countries = repository.getCountries(repository.provider.defaultSettingName())
                cachedCountries = countries
            }
            // Blank text returns the whole list; otherwise names match case-insensitively, so
            // "fra" matches "France".
            if (params.text.isNotBlank()) {
                countries = countries.filter {
                    it.name.contains(params.text, true)
                }
            }
            countries
        }.subscribeOn(Schedulers.io())
    }

}
