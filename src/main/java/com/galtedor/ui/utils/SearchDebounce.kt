package com.galtedor.ui.utils

import io.reactivex.Observable
import java.util.concurrent.TimeUnit

private const val SEARCH_DEBOUNCE_MS = 300L

/**
 * Search queries for a list screen: the initial query at once, then typed queries once typing
 * has paused for a moment; a query equal to the one before is dropped.
 */
fun createSearchDebounce(queries: Observable<String>, initialQuery: String): Observable<String> {
    return queries
        .debounce(SEARCH_DEBOUNCE_MS, TimeUnit.MILLISECONDS)
        .startWith(initialQuery)
        .distinctUntilChanged()
}
