/*
 * Declares the country-based initial data download as a coroutine interactor that takes the
 * selected country and returns a Boolean.
 */
package com.galtedor.domain.interactor.settings.detect

import com.galtedor.domain.interactor.CoroutineInteractor
import com.galtedor.domain.model.country.CountryInfo

interface DownloadInitDataBasedOnCountryInteractor
	: CoroutineInteractor<Boolean, DownloadInitDataBasedOnCountryInteractor.Params> {

	class Params(val selectedCountry: CountryInfo) 
}
