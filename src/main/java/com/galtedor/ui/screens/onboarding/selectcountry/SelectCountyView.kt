/*
 * What the presenter asks of the screen: showing a chosen country or opening the country list.
 */
package com.galtedor.ui.screens.onboarding.selectcountry

import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.ui.screens.base.MvpView

interface SelectCountyView : MvpView {
    fun showCountry(country: CountryInfo)
    fun showCountrySelector(selectedCountry: CountryInfo)
}
