package com.galtedor.ui.screens.home.settings.countries

import android.os.Bundle
import com.syrabex.android.mvp.ViewStateStorage

/**
 * getInitialState builds fresh state, restoreState restores from a bundle (null when there is no bundle), and saveState saves the
 * search under "text".
 */
class CountriesStateFactory : ViewStateStorage<CountriesPresenter.SearchState> {

    override fun getInitialState(): CountriesPresenter.SearchState? = SearchStateImpl()

    override fun restoreState(bundle: Bundle?): CountriesPresenter.SearchState? {
        return bundle?.let {
            SearchStateImpl().apply {
                // A missing key restores an empty search.
                it.getString("text", "").run {
                    search = this
                }
            }
        }
    }

    override fun saveState(state: CountriesPresenter.SearchState, bundle: Bundle) {
        bundle.putString("text", state.search)
    }

    class SearchStateImpl : CountriesPresenter.SearchState {

        override var search: String = ""
    }
}
