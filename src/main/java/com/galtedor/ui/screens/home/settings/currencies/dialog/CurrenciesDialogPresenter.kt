/*
 * Loads the currency list for the dialog and filters it by search text, keeping the current query
 * and the shown items. Queries are pushed into searchSubject; searchTask runs them through
 * createSearchDebounce and the GetCurrencies interactor. Every result or error lands in
 * handleCurrencies, which sorts items by title before passing them to the view. start launches the
 * task and pushes the current query, and stop cancels it.
 */
package com.galtedor.ui.screens.home.settings.currencies.dialog

import com.galtedor.core.log.LogManager
import com.galtedor.core.utils.replaceAllElements
import com.galtedor.domain.interactor.currency.GetCurrencies
import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.domain.settings.UserSettings
import com.galtedor.ui.model.currencies.CurrencyInfoItem
import com.galtedor.ui.model.currencies.toItem
import com.galtedor.ui.screens.base.BaseMvpContract
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.utils.createSearchDebounce
import com.galtedor.ui.utils.tasks.ObservableTask
import com.galtedor.ui.widget.recyclerview.EmptyStateProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.Locale

class CurrenciesDialogPresenter(
    private val applicationSettings: UserSettings,
    val getCurrenciesInteractor: GetCurrencies,
    router: HomeRouter
) : BaseMvpPresenter<CurrenciesDialogView, Any, HomeRouter>(router),
    CurrenciesDialogActions,
    EmptyStateProvider {

    private val logger = LogManager.instance.get("CurrenciesDialogPresenter")

    private val items = ArrayList<CurrencyInfoItem>()
    private var searchQuery: String = ""
    /**
     * Reported through isInEmptyState; set true whenever the search stream is created and false by
     * handleCurrencies.
     */
    private var inEmptyState: Boolean = true

    override fun isInEmptyState(): Boolean = inEmptyState
    /**
     * A BehaviorSubject keeps its latest query, so a value pushed before the stream subscribes is
     * still delivered.
     */
    private val searchSubject = BehaviorSubject.create<String>()
    private val searchTask: ObservableTask<List<CurrencyInfo>, Unit> =
        createSearchCurrenciesTask(searchSubject, "")

    private fun createSearchCurrenciesTask(
        queries: Observable<String>,
        initialQuery: String
    ): ObservableTask<List<CurrencyInfo>, Unit> {
        return ObservableTask("CurrenciesDialogPresenter_getcurrencies", null,
            creator = {
                inEmptyState = true
                createSearchDebounce(queries, initialQuery)
                    .switchMap { query ->
                        getCurrenciesInteractor.execute(GetCurrencies.GetCurrenciesParams(query))
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError { error ->
                                logger.error(error, "Failed to load currencies list")
                                handleCurrencies(null, error)
                            }
                            .onErrorResumeNext(Observable.empty<List<CurrencyInfo>>())
                    }
            },
            onSuccess = { currencies -> handleCurrencies(currencies, null) },
            onError = { error ->
                logger.error(error, "Failed to load currencies list")
                handleCurrencies(null, error)
            })
    }

    private fun toItems(list: List<CurrencyInfo>): List<CurrencyInfoItem> {
        return list.map { it.toItem() }
            .sortedWith(TitleComparator())
    }

    /**
     * This runs on both result and error. On error, currencies is null, so the empty state clears,
     * the previous list stays on screen and the error shows.
     */
    private fun handleCurrencies(currencies: List<CurrencyInfo>?, throwable: Throwable?) {
        inEmptyState = false
        currencies?.let {
            val newItems = toItems(currencies)
            items.replaceAllElements(newItems)
            requireUi().showCurrencies(items, null)
        }
        throwable?.let { requireUi().showError(BaseMvpContract.ErrorType.GENERAL, 0, null, it) }
    }

    private fun updateClearButton(text: String) {
        // An empty string hides the clear icon; any other text, even a single space, shows it.
        val showClearButton = text.isNotEmpty()
        requireUi().setClearButtonVisible(showClearButton)
    }

    override fun onCurrencySelected(item: CurrencyInfoItem?) {
        // A null item yields a null currency, and the dialog is closed on every selection.
        requireUi().selectCurrency(item?.currencyInfo, true)
    }

    override fun clearSearch() {
        // With an empty query nothing happens. Otherwise the view's text is reset with its watcher
        // detached, so the clear icon and the new empty query must be set here.
        if (searchQuery.isNotEmpty()) {
            searchQuery = ""
            requireUi().setSearchText("")
            requireUi().setClearButtonVisible(false)
            searchSubject.onNext(searchQuery)
        }
    }

    override fun onSearchTextChanged(searchText: String) {
        updateClearButton(searchText)
        // The clear icon is updated on every call, but only changed text reaches the subject, so
        // re-entering the same query starts no new load.
        if (searchQuery != searchText) {
            searchQuery = searchText
            searchSubject.onNext(searchText)
        }
    }

    override fun start() {
        super.start()
        searchTask.start(Unit)
        // Pushing the stored query after starting the task reloads the list for text typed before
        // a stop.
        searchSubject.onNext(searchQuery)
    }

    override fun stop() {
        super.stop()
        searchTask.cancel()
    }

    private class TitleComparator<T : CurrencyInfoItem>() : Comparator<T> {
        override fun compare(lhs: T, rhs: T): Int {
            // Uppercasing with the default locale makes the order ignore case: by raw char codes
            // Euro precedes dollar, but DOLLAR sorts before EURO.
            val lhsTitle = lhs.title.uppercase(Locale.getDefault())
            val rhsTitle = rhs.title.uppercase(Locale.getDefault())
            return lhsTitle.compareTo(rhsTitle)
        }
    }
}
