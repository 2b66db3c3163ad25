package com.galtedor.ui.screens.home.settings.countries

import android.os.Bundle
import com.syrabex.android.mvp.f_2

/**
 * a builds fresh state, b restores from a bundle (null when there is no bundle), and c saves the
 * search under "text".
 */
class CountriesStateFactory : f_2<CountriesPresenter.SearchState> {

    override fun a(): CountriesPresenter.SearchState? = SearchStateImpl()

    override fun b(bundle: Bundle?): CountriesPresenter.SearchState? {
        return bundle?.let {
            SearchStateImpl().apply {
                // A missing key restores an empty search.
                it.getString("text", "").run {
                    search = this
                }
            }
        }
    }

    override fun c(state: CountriesPresenter.SearchState, bundle: Bundle) {
        bundle.putString("text", state.search)
    }

    class SearchStateImpl : CountriesPresenter.SearchState {

        override var search: String = ""
    }
}
