/*
 * Drives a searchable country list. Typed text goes into a query subject, and a debounced stream
 * turns each query into a countries request. The newest result replaces the sorted items shown by
 * the view. switchMap drops an older request once a new query arrives. Each result carries its
 * query, so the presenter knows which query the list belongs to.
 */
package com.galtedor.ui.screens.home.settings.countries

import com.galtedor.App
import com.galtedor.core.utils.replaceAllElements
import com.galtedor.domain.interactor.settings.countries.CountriesInteractor
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.ui.model.countries.CountryInfoItem
import com.galtedor.ui.model.countries.toItem
import com.galtedor.ui.screens.base.BaseMvpContract
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.base.Router
import com.galtedor.ui.utils.createSearchDebounce
import com.galtedor.ui.utils.tasks.ObservableTask
import com.galtedor.ui.widget.recyclerview.EmptyStateProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class CountriesListFragmentPresenter(
    private val country: CountryInfo?,
    private val getCountriesInteractor: CountriesInteractor,
    router: Router,
    private val adapterViewType: CountryInfoViewType
) : BaseMvpPresenter<CountriesView, CountriesPresenter.SearchState, Router>(router),
    CountriesPresenter, EmptyStateProvider {

    private val logger = App.instance.logger.get("CountriesListFragmentPresenter")

    /**
     * BehaviorSubject keeps the latest query and replays it to a subscriber that arrives after
     * onNext.
     */
    private val querySubject = BehaviorSubject.create<String>()
    private val items: MutableList<CountryInfoItem> = mutableListOf()

    private var query: String = ""

    /**
     * Query whose results are currently in items; isInEmptyState compares it with query.
     */
    private var lastResultQuery = ""

    /**
     * Must stay below querySubject and query, because property initializers run in order. The
     * initial query passed here is always empty, since restoreViewState can only run after
     * construction; start pushes the real query.
     */
    private val searchTask = createSearchTask(querySubject, query)

    override fun clearSearch() {
        // Does nothing when the text is already empty, so no duplicate empty query is emitted.
        if (query.isNotEmpty()) {
            query = ""
            requireUi().setSearchText(query)
            updateClearVisibility(query)
            querySubject.onNext(query)
        }
    }

    override fun onSearchTextChanged(text: String) {
        // The clear icon follows every change, but only a differing text reaches the stream, so
        // the same text reported again starts no request.
        updateClearVisibility(text)

        if (query != text) {
            query = text
            querySubject.onNext(text)
        }
    }

    // True while the shown list does not belong to the current query yet
    override fun isInEmptyState(): Boolean {
        return lastResultQuery != query
    }

    override fun onCountryClicked(item: CountryInfoItem) {
        requireUi().deliverSelection(item, true)
    }

    override fun restoreViewState(viewState: CountriesPresenter.SearchState?) {
        super.restoreViewState(viewState)

        query = viewState?.search ?: ""
    }

    override fun saveViewState(viewState: CountriesPresenter.SearchState) {
        super.saveViewState(viewState)

        viewState.search = query
    }

    override fun start() {
        super.start()

        // The list is set up before anything is shown. Earlier items appear at once; then the task
        // starts and the restored query is pushed so a fresh result follows.
        requireUi().setUpList(this, adapterViewType)
        requireUi().deliverSelection(null, false)
        requireUi().setSearchText(query)
        requireUi().setSelectedCountry(country)
        requireUi().showCountries(items)

        searchTask.execute(Unit)
        querySubject.onNext(query)
    }

    override fun stop() {
        super.stop()

        searchTask.cancel()
    }

    /**
     * An error inside one request is logged, shown and swallowed by onErrorResumeNext, so later
     * queries still run; onError below handles only failures of the outer stream.
     */
    private fun createSearchTask(querySource: Observable<String>, initialQuery: String): ObservableTask<Pair<String, List<CountryInfo>>, Unit> {
        return ObservableTask(
            "",
            null,
            creator = { createSearchDebounce(querySource, initialQuery)
                .switchMap { query -> getCountriesInteractor.execute(CountriesInteractor.CountriesParams(query))
                    .map(QueryPairMapper(query))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError { err ->
                        logger.error(err, "Failed to load countries list")
                        onCountriesLoaded(null, null, err)
                    }
                    .onErrorResumeNext(Observable.empty<Pair<String, List<CountryInfo>>>())
                }
            },
            onSuccess = { pair -> onCountriesLoaded(pair.first, pair.second, null) },
            onError = { err ->
                logger.error(err, "Failed to load countries list")
                onCountriesLoaded(null, null, err)
            }
        )
    }

    /**
     * A result needs both query and list. It replaces items and moves lastResultQuery, ending the
     * empty state. An error alone shows a general error and leaves items unchanged. All null does
     * nothing.
     */
    private fun onCountriesLoaded(query: String?, list: List<CountryInfo>?, error: Throwable?) {
        if (list != null && query != null) {
            lastResultQuery = query
            items.replaceAllElements(toItems(list))
            requireUi().showCountries(items)
        } else if (error != null) {
            requireUi().showError(BaseMvpContract.ErrorType.GENERAL, 0, null, error)
        }
    }

    private fun updateClearVisibility(string: String) {
        requireUi().setClearIconVisible(string.isNotEmpty())
    }

    private fun toItems(list: List<CountryInfo>): List<CountryInfoItem> {
        return list.map { it.toItem() }.sortedWith(TitleComparator())
    }

    /**
     * Compares upper-cased titles, so "albania" sorts before "Algeria". The default locale is
     * used.
     */
    private class TitleComparator : Comparator<CountryInfoItem> {
        override fun compare(o1: CountryInfoItem, o2: CountryInfoItem): Int {
            return compareValues(o1.title.toUpperCase(), o2.title.toUpperCase())
        }
    }

    /**
     * Pairs a result list with the query it was requested for.
     */
    private class QueryPairMapper(private val query: String) : Function<List<CountryInfo>, Pair<String, List<CountryInfo>>> {

        override fun apply(t: List<CountryInfo>) = Pair(query, t)

    }
}
