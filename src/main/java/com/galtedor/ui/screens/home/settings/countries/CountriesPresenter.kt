/*
 * Receives the countries screen's user actions: search edits, row clicks and clear requests. The
 * current search string is kept in SearchState so it can be saved and restored.
 */
package com.galtedor.ui.screens.home.settings.countries

import com.galtedor.ui.model.countries.CountryInfoItem
import com.galtedor.ui.screens.base.MvpPresenter

interface CountriesPresenter : MvpPresenter<CountriesView, CountriesPresenter.SearchState> {

    interface SearchState : MvpPresenter.MvpState {
        var search: String
    }

    fun onSearchTextChanged(search: String)

    fun onCountryClicked(item: CountryInfoItem)

    fun clearSearch()
}
