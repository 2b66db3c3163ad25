/*
 * Defines the callbacks the presenter uses to drive the countries screen. setUpList must come
 * before showCountries or setSelectedCountry. The other calls update the search field and clear
 * icon and hand a selection back, optionally dismissing.
 */
package com.galtedor.ui.screens.home.settings.countries

import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.ui.model.countries.CountryInfoItem
import com.galtedor.ui.screens.base.BaseView
import com.galtedor.ui.widget.recyclerview.EmptyStateProvider

interface CountriesView : BaseView {

    fun showCountries(countries: List<CountryInfoItem>)

    fun setSearchText(search: String)

    fun setClearIconVisible(shouldShow: Boolean)

    fun deliverSelection(item: CountryInfoItem?, dismiss: Boolean)

    fun setUpList(loadingStateProvider: EmptyStateProvider, adapterType: CountryInfoViewType)

    fun setSelectedCountry(countryInfo: CountryInfo?)
}
