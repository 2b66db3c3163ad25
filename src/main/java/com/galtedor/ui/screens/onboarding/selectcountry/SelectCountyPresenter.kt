/*
 * User actions the country screen forwards: going back, opening the list, picking and confirming a
 * country.
 */
package com.galtedor.ui.screens.onboarding.selectcountry

import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.ui.screens.base.MvpPresenter

interface SelectCountyPresenter : MvpPresenter<SelectCountyView, Any> {
    fun onBackPressed()
    fun onContinueClicked()
    fun onCountrySelected(country: CountryInfo)
    fun onCountryConfirmed()
}
